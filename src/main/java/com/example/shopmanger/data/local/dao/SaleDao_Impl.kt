/*
 * Stores and reads sale records in the `sales` table through Room's SQLite driver API. Every write
 * goes through `performSuspending` with a write transaction. Inserts share one adapter that binds
 * the eighteen columns in a fixed order. Every read prepares a statement and finds each column's
 * index by name. It then steps through the rows and builds a `SaleEntity` from each one, so the
 * read and write paths have to agree on column names and on how booleans and nullable fields are
 * encoded. The three `Flow` queries are built with `createFlow` on the `sales` table, so any write
 * made here, such as an insert, a sync mark or a delete, makes them query again and emit a fresh
 * list. Every prepared statement is closed in a `finally` block, so it is released whether the row
 * mapping ends normally or throws.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.SaleEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements `SaleDao` on top of one `RoomDatabase`. Both fields are set once in `init` and never
 * reassigned, so each DAO call reuses the same database handle and the same insert adapter. The
 * companion object reports the extra converters the class needs; the list is empty.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class SaleDao_Impl(
  __db: RoomDatabase,
) : SaleDao {
  /**
   * Every method passes this database to `performSuspending` or `createFlow`, which supply the
   * connection that the statements are prepared on; no method keeps a connection after it returns.
   */
  private val __db: RoomDatabase

  /**
   * Shared by `insertSales` and `insertSale`, so single inserts and batch inserts use exactly the
   * same SQL and the same column binding.
   */
  private val __insertAdapterOfSaleEntity: EntityInsertAdapter<SaleEntity>
  init {
    this.__db = __db
    // The adapter holds only the SQL text and the binding logic; it gets a connection only when
    // `insert` is called with one inside `performSuspending`.
    this.__insertAdapterOfSaleEntity = object : EntityInsertAdapter<SaleEntity>() {
      // `INSERT OR REPLACE` means that a new row which breaks a primary-key or unique constraint
      // first removes the existing row, so saving a sale with an existing key overwrites it
      // instead of failing. The eighteen `?` marks are filled by position, so this column list and
      // the indices in `bind` must stay in the same order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sales` (`id`,`billNumber`,`customerId`,`customerName`,`customerPhone`,`subtotal`,`discountAmount`,`discountPercent`,`taxAmount`,`totalAmount`,`paymentMode`,`paymentStatus`,`cashierId`,`cashierName`,`saleDate`,`notes`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the statement's 1-based parameters for one entity, in the column order of the INSERT
      // text. Non-null fields are bound directly by type: text, double or long. The three nullable
      // fields are checked first and bound as SQL NULL when absent, so the column really holds
      // NULL and not some text.
      protected override fun bind(statement: SQLiteStatement, entity: SaleEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.billNumber)
        // `customerId` is copied to a local before the null check, so the same value is both
        // tested and bound even if the property's getter is not a plain field read.
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCustomerId)
        }
        statement.bindText(4, entity.customerName)
        statement.bindText(5, entity.customerPhone)
        // The five money fields are bound as doubles, so they are stored as SQLite REAL values and
        // come back through `getDouble` with the same floating-point value.
        statement.bindDouble(6, entity.subtotal)
        statement.bindDouble(7, entity.discountAmount)
        statement.bindDouble(8, entity.discountPercent)
        statement.bindDouble(9, entity.taxAmount)
        statement.bindDouble(10, entity.totalAmount)
        statement.bindText(11, entity.paymentMode)
        statement.bindText(12, entity.paymentStatus)
        // Same null handling as `customerId`: a sale with no cashier id puts NULL in parameter 13,
        // and the read side turns that NULL back into `null`.
        val _tmpCashierId: String? = entity.cashierId
        if (_tmpCashierId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCashierId)
        }
        statement.bindText(14, entity.cashierName)
        // `saleDate` is stored as a plain integer. `getTodaySales` and `getSalesBetween` compare
        // this column numerically against the caller's bounds, so the bounds must use the same
        // unit and origin as the stored values.
        statement.bindLong(15, entity.saleDate)
        // `notes` is the third nullable field; a missing note stays NULL in parameter 16 and is
        // not written as text.
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpNotes)
        }
        // `createdAt` is a separate integer column from `saleDate`; none of the queries here
        // filter or sort on it.
        statement.bindLong(17, entity.createdAt)
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        // `getUnsyncedSales` selects `isSynced = 0` and `markSalesSynced` writes 1, so the three
        // places must keep this encoding.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(18, _tmp.toLong())
      }
    }
  }

  /**
   * Inserts the whole list in one write transaction, so a failure on any row throws and rolls back
   * the rows already written by this call. An empty list runs the transaction with nothing to
   * insert.
   */
  public override suspend fun insertSales(sales: List<SaleEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSaleEntity.insert(_connection, sales)
  }

  /**
   * Single-row form of `insertSales`. It uses the same adapter and conflict rule, so inserting an
   * entity whose key already exists replaces the stored row.
   */
  public override suspend fun insertSale(sale: SaleEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSaleEntity.insert(_connection, sale)
  }

  /**
   * Returns a live list of every sale, newest `saleDate` first. `createFlow` runs the block once
   * for the first emission and again each time the `sales` table is written through this database,
   * so collectors see inserts, sync marks and deletes without polling.
   */
  public override fun getAllSales(): Flow<List<SaleEntity>> {
    val _sql: String = "SELECT * FROM sales ORDER BY saleDate DESC"
    // The table array names what this flow watches; a query that also read another table would
    // need that table listed here to refresh on its changes. The `false` argument means the block
    // is not wrapped in a write transaction.
    return createFlow(__db, false, arrayOf("sales")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name, not assumed from the position of `SELECT *`, so a change
        // in the table's column order does not break the mapping. A column that has been renamed
        // or removed makes this throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_stmt, "discountPercent")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCashierId: Int = getColumnIndexOrThrow(_stmt, "cashierId")
        val _columnIndexOfCashierName: Int = getColumnIndexOrThrow(_stmt, "cashierName")
        val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(_stmt, "saleDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // An empty table makes the loop run zero times, so the flow emits an empty list and never
        // `null`.
        val _result: MutableList<SaleEntity> = mutableListOf()
        // `step()` moves to the next row and returns false after the last one; each pass reads
        // only the current row.
        while (_stmt.step()) {
          val _item: SaleEntity
          val _tmpId: String
          // The non-nullable columns are read with plain `getText`, `getDouble` or `getLong`; only
          // the three nullable columns go through an `isNull` check first.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          // The `isNull` test comes before the read, so a NULL `customerId` becomes Kotlin `null`
          // and is not turned into text.
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountPercent: Double
          _tmpDiscountPercent = _stmt.getDouble(_columnIndexOfDiscountPercent)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpCashierId: String?
          if (_stmt.isNull(_columnIndexOfCashierId)) {
            _tmpCashierId = null
          } else {
            _tmpCashierId = _stmt.getText(_columnIndexOfCashierId)
          }
          val _tmpCashierName: String
          _tmpCashierName = _stmt.getText(_columnIndexOfCashierName)
          val _tmpSaleDate: Long
          _tmpSaleDate = _stmt.getLong(_columnIndexOfSaleDate)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // Reverses the 0/1 encoding from `bind`: the stored long is narrowed to Int and compared
          // with zero. For example, 1 gives true and 0 gives false, and any other non-zero value
          // also counts as true.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // Values are passed by position, so this argument order has to match the parameter order
          // of the `SaleEntity` constructor, not just the column order.
          _item = SaleEntity(_tmpId,_tmpBillNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerPhone,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountPercent,_tmpTaxAmount,_tmpTotalAmount,_tmpPaymentMode,_tmpPaymentStatus,_tmpCashierId,_tmpCashierName,_tmpSaleDate,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        // The finished list is the block's result, and `createFlow` emits it as the new value.
        _result
      } finally {
        // Closing in `finally` releases the statement even when a column lookup or a row read
        // throws partway through.
        _stmt.close()
      }
    }
  }

  /**
   * One-time snapshot of every sale, read inside `performSuspending` with the read-only flag set
   * and no transaction. The SQL has no `ORDER BY`, so callers must not rely on the order of the
   * rows; use `getAllSales` for date order.
   */
  public override suspend fun getAllSalesList(): List<SaleEntity> {
    val _sql: String = "SELECT * FROM sales"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // All column indices are found once, before the loop, so each row costs only the typed
        // reads; the mapping is the same as in `getAllSales`.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_stmt, "discountPercent")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCashierId: Int = getColumnIndexOrThrow(_stmt, "cashierId")
        val _columnIndexOfCashierName: Int = getColumnIndexOrThrow(_stmt, "cashierName")
        val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(_stmt, "saleDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // A table with no rows returns an empty list.
        val _result: MutableList<SaleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountPercent: Double
          _tmpDiscountPercent = _stmt.getDouble(_columnIndexOfDiscountPercent)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpCashierId: String?
          if (_stmt.isNull(_columnIndexOfCashierId)) {
            _tmpCashierId = null
          } else {
            _tmpCashierId = _stmt.getText(_columnIndexOfCashierId)
          }
          val _tmpCashierName: String
          _tmpCashierName = _stmt.getText(_columnIndexOfCashierName)
          val _tmpSaleDate: Long
          _tmpSaleDate = _stmt.getLong(_columnIndexOfSaleDate)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // Same positional construction as in `getAllSales`; a change to the entity's constructor
          // has to be made in every copy of this mapping.
          _item = SaleEntity(_tmpId,_tmpBillNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerPhone,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountPercent,_tmpTaxAmount,_tmpTotalAmount,_tmpPaymentMode,_tmpPaymentStatus,_tmpCashierId,_tmpCashierName,_tmpSaleDate,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one sale by `id` and returns `null` when no row matches. `LIMIT 1` stops SQLite after
   * the first match.
   */
  public override suspend fun getSaleById(id: String): SaleEntity? {
    val _sql: String = "SELECT * FROM sales WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id is bound before the first `step()`, because parameters have to be set before the
        // statement runs.
        _stmt.bindText(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_stmt, "discountPercent")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCashierId: Int = getColumnIndexOrThrow(_stmt, "cashierId")
        val _columnIndexOfCashierName: Int = getColumnIndexOrThrow(_stmt, "cashierName")
        val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(_stmt, "saleDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // An `if` is used here instead of the list loop, because at most one row can come back. A
        // false first `step()` means no match, and the `else` branch returns `null`.
        val _result: SaleEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountPercent: Double
          _tmpDiscountPercent = _stmt.getDouble(_columnIndexOfDiscountPercent)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpCashierId: String?
          if (_stmt.isNull(_columnIndexOfCashierId)) {
            _tmpCashierId = null
          } else {
            _tmpCashierId = _stmt.getText(_columnIndexOfCashierId)
          }
          val _tmpCashierName: String
          _tmpCashierName = _stmt.getText(_columnIndexOfCashierName)
          val _tmpSaleDate: Long
          _tmpSaleDate = _stmt.getLong(_columnIndexOfSaleDate)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // The single matching row becomes the result directly; no list is built.
          _result = SaleEntity(_tmpId,_tmpBillNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerPhone,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountPercent,_tmpTaxAmount,_tmpTotalAmount,_tmpPaymentMode,_tmpPaymentStatus,_tmpCashierId,_tmpCashierName,_tmpSaleDate,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape as `getSaleById`, but matched on `billNumber`. The query has no `ORDER BY`, so if
   * several rows share a bill number, which one comes back depends on SQLite and is not fixed
   * here. No match returns `null`.
   */
  public override suspend fun getSaleByBillNumber(billNumber: String): SaleEntity? {
    val _sql: String = "SELECT * FROM sales WHERE billNumber = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The bill number is bound as text at parameter 1, the only `?` in the query.
        _stmt.bindText(1, billNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_stmt, "discountPercent")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCashierId: Int = getColumnIndexOrThrow(_stmt, "cashierId")
        val _columnIndexOfCashierName: Int = getColumnIndexOrThrow(_stmt, "cashierName")
        val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(_stmt, "saleDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // `null` stays the result unless `step()` finds a row.
        val _result: SaleEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountPercent: Double
          _tmpDiscountPercent = _stmt.getDouble(_columnIndexOfDiscountPercent)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpCashierId: String?
          if (_stmt.isNull(_columnIndexOfCashierId)) {
            _tmpCashierId = null
          } else {
            _tmpCashierId = _stmt.getText(_columnIndexOfCashierId)
          }
          val _tmpCashierName: String
          _tmpCashierName = _stmt.getText(_columnIndexOfCashierName)
          val _tmpSaleDate: Long
          _tmpSaleDate = _stmt.getLong(_columnIndexOfSaleDate)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = SaleEntity(_tmpId,_tmpBillNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerPhone,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountPercent,_tmpTaxAmount,_tmpTotalAmount,_tmpPaymentMode,_tmpPaymentStatus,_tmpCashierId,_tmpCashierName,_tmpSaleDate,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live list of sales whose `saleDate` is at or after `startOfDay`, newest first. There is no
   * upper bound, so a row dated after the current day is also included. For example, with
   * `startOfDay` = 1000, rows dated 1000 and 5000 are emitted and a row dated 999 is not.
   */
  public override fun getTodaySales(startOfDay: Long): Flow<List<SaleEntity>> {
    val _sql: String = "SELECT * FROM sales WHERE saleDate >= ? ORDER BY saleDate DESC"
    return createFlow(__db, false, arrayOf("sales")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single lower bound goes into parameter 1. The bound is taken when the flow is
        // created, so a collector that stays active past midnight keeps filtering from the old
        // `startOfDay`.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startOfDay)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_stmt, "discountPercent")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCashierId: Int = getColumnIndexOrThrow(_stmt, "cashierId")
        val _columnIndexOfCashierName: Int = getColumnIndexOrThrow(_stmt, "cashierName")
        val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(_stmt, "saleDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // When no sale is on or after the bound, the flow emits an empty list.
        val _result: MutableList<SaleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountPercent: Double
          _tmpDiscountPercent = _stmt.getDouble(_columnIndexOfDiscountPercent)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpCashierId: String?
          if (_stmt.isNull(_columnIndexOfCashierId)) {
            _tmpCashierId = null
          } else {
            _tmpCashierId = _stmt.getText(_columnIndexOfCashierId)
          }
          val _tmpCashierName: String
          _tmpCashierName = _stmt.getText(_columnIndexOfCashierName)
          val _tmpSaleDate: Long
          _tmpSaleDate = _stmt.getLong(_columnIndexOfSaleDate)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // Rows are mapped exactly as in `getAllSales`; only the WHERE clause differs.
          _item = SaleEntity(_tmpId,_tmpBillNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerPhone,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountPercent,_tmpTaxAmount,_tmpTotalAmount,_tmpPaymentMode,_tmpPaymentStatus,_tmpCashierId,_tmpCashierName,_tmpSaleDate,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live list of sales whose `saleDate` falls in the closed range from `startDate` to `endDate`,
   * newest first. Both ends are included: with 100 and 200, rows dated 100 and 200 are emitted and
   * 201 is not. If `startDate` is greater than `endDate`, no row can match and the flow emits an
   * empty list.
   */
  public override fun getSalesBetween(startDate: Long, endDate: Long): Flow<List<SaleEntity>> {
    val _sql: String =
        "SELECT * FROM sales WHERE saleDate >= ? AND saleDate <= ? ORDER BY saleDate DESC"
    return createFlow(__db, false, arrayOf("sales")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameters are bound in the order the `?` marks appear: 1 for the lower bound, 2 for the
        // upper bound. Swapping them would silently change the range.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startDate)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_stmt, "discountPercent")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCashierId: Int = getColumnIndexOrThrow(_stmt, "cashierId")
        val _columnIndexOfCashierName: Int = getColumnIndexOrThrow(_stmt, "cashierName")
        val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(_stmt, "saleDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // Like the other list queries, an empty match gives an empty list and not `null`.
        val _result: MutableList<SaleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountPercent: Double
          _tmpDiscountPercent = _stmt.getDouble(_columnIndexOfDiscountPercent)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpCashierId: String?
          if (_stmt.isNull(_columnIndexOfCashierId)) {
            _tmpCashierId = null
          } else {
            _tmpCashierId = _stmt.getText(_columnIndexOfCashierId)
          }
          val _tmpCashierName: String
          _tmpCashierName = _stmt.getText(_columnIndexOfCashierName)
          val _tmpSaleDate: Long
          _tmpSaleDate = _stmt.getLong(_columnIndexOfSaleDate)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // Construction is the same positional mapping used by every other read here.
          _item = SaleEntity(_tmpId,_tmpBillNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerPhone,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountPercent,_tmpTaxAmount,_tmpTotalAmount,_tmpPaymentMode,_tmpPaymentStatus,_tmpCashierId,_tmpCashierName,_tmpSaleDate,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many rows `sales` holds. The count is read once, inside a read-only call with no
   * transaction.
   */
  public override suspend fun getTotalSalesCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM sales"
    // The read-only flag is `true` here, while the write methods pass `false` together with a
    // transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // `COUNT(*)` always returns exactly one row, so this branch is the normal path; the `else`
        // value of 0 is used only if no row comes back at all.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is in column 0 of the only row and is read as a long, then narrowed to Int
          // for the return type.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-time list of the sales still stored with the flag at 0, in whatever order SQLite returns
   * them. After they are handled, `markSalesSynced` with their ids sets the flag to 1, and they no
   * longer appear here.
   */
  public override suspend fun getUnsyncedSales(): List<SaleEntity> {
    // The literal 0 matches the value `bind` writes for `isSynced == false`.
    val _sql: String = "SELECT * FROM sales WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfDiscountPercent: Int = getColumnIndexOrThrow(_stmt, "discountPercent")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfCashierId: Int = getColumnIndexOrThrow(_stmt, "cashierId")
        val _columnIndexOfCashierName: Int = getColumnIndexOrThrow(_stmt, "cashierName")
        val _columnIndexOfSaleDate: Int = getColumnIndexOrThrow(_stmt, "saleDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // When every sale has already been marked, this returns an empty list.
        val _result: MutableList<SaleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpDiscountPercent: Double
          _tmpDiscountPercent = _stmt.getDouble(_columnIndexOfDiscountPercent)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpCashierId: String?
          if (_stmt.isNull(_columnIndexOfCashierId)) {
            _tmpCashierId = null
          } else {
            _tmpCashierId = _stmt.getText(_columnIndexOfCashierId)
          }
          val _tmpCashierName: String
          _tmpCashierName = _stmt.getText(_columnIndexOfCashierName)
          val _tmpSaleDate: Long
          _tmpSaleDate = _stmt.getLong(_columnIndexOfSaleDate)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Each returned entity has `isSynced` false, because of the WHERE filter.
          _tmpIsSynced = _tmp != 0
          _item = SaleEntity(_tmpId,_tmpBillNumber,_tmpCustomerId,_tmpCustomerName,_tmpCustomerPhone,_tmpSubtotal,_tmpDiscountAmount,_tmpDiscountPercent,_tmpTaxAmount,_tmpTotalAmount,_tmpPaymentMode,_tmpPaymentStatus,_tmpCashierId,_tmpCashierName,_tmpSaleDate,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the flag to 1 on every row whose `id` is in `ids`. Ids with no matching row are ignored,
   * and listing the same id twice updates it only once.
   */
  public override suspend fun markSalesSynced(ids: List<String>) {
    // The SQL is built on each call, because the number of `?` marks depends on the list size. For
    // `["a","b","c"]` the text becomes `UPDATE sales SET isSynced = 1 WHERE id IN (?,?,?)`.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE sales SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // `appendPlaceholders` writes `_inputSize` comma-separated `?` marks. For an empty list the
    // clause becomes `IN ()`, which SQLite treats as matching no rows, so nothing is updated.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The update runs in a write transaction. Because it writes to `sales`, the live flows built
    // on that table run again afterward.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding starts at 1 and moves forward once per id, so the n-th id fills the n-th `?`
        // written by `appendPlaceholders`.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One `step()` runs the whole UPDATE; the number of changed rows is not read or returned.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row from `sales` in a write transaction. Each active flow on the table queries
   * again and emits an empty list, and `getTotalSalesCount` then returns 0.
   */
  public override suspend fun deleteAllSales(): Unit {
    val _sql: String = "DELETE FROM sales"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE with no WHERE clause needs only one `step()` to run to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converter classes, because every entity field maps straight to a text, real or
     * integer column: the doubles, longs and strings are stored as they are, and the boolean is
     * converted inline.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
