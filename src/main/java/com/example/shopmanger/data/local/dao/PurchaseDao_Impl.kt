/*
 * Maps rows of the purchases table to PurchaseEntity objects and back through SQLite statements
 * run on a RoomDatabase connection. Writes use either one shared insert adapter or UPDATE and
 * DELETE statements built here, and performSuspending runs each of them as a writable transaction.
 * Reads run as read-only work and look up columns by name once per query. Only getAllPurchases
 * returns a Flow, which createFlow re-runs when the purchases table changes, so inserts, sync
 * marking and deletes here push fresh lists to its collectors. Every statement is closed in a
 * finally block, so a mapping failure does not leak it.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.PurchaseEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements PurchaseDao against one RoomDatabase; each method borrows a connection from __db only
 * for the length of its block and keeps no row state between calls, so an instance holds just the
 * database and the insert adapter.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE", "USELESS_CAST")
public class PurchaseDao_Impl(
  __db: RoomDatabase,
) : PurchaseDao {
  /**
   * Database that every query and write runs against; assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by both insert methods, so the SQL text and the column-to-parameter
   * order live in one place.
   */
  private val __insertAdapterOfPurchaseEntity: EntityInsertAdapter<PurchaseEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPurchaseEntity = object : EntityInsertAdapter<PurchaseEntity>() {
      // OR REPLACE means a row that clashes on a primary or unique key is removed and the new one
      // is written, so inserting an edited purchase overwrites the stored row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `purchases` (`id`,`invoiceNumber`,`supplierId`,`purchaseDate`,`totalAmount`,`paymentStatus`,`notes`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Parameter numbers are 1-based and must follow the column order in createQuery; adding a
      // column means changing both together.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.invoiceNumber)
        // supplierId and notes are nullable, so when absent they are bound as SQL NULL instead of
        // text.
        val _tmpSupplierId: String? = entity.supplierId
        if (_tmpSupplierId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpSupplierId)
        }
        statement.bindLong(4, entity.purchaseDate)
        statement.bindDouble(5, entity.totalAmount)
        statement.bindText(6, entity.paymentStatus)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpNotes)
        }
        statement.bindLong(8, entity.createdAt)
        // SQLite has no boolean type, so isSynced is stored as 1 or 0; getUnsyncedPurchases relies
        // on this by filtering isSynced = 0.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
  }

  /**
   * The flags (false, true) mean not read-only and inside a transaction, so the insert runs as a
   * write transaction.
   */
  public override suspend fun insertPurchase(purchase: PurchaseEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseEntity.insert(_connection, purchase)
  }

  /**
   * The whole list goes through one adapter call, so all rows share one transaction rather than
   * one per row.
   */
  public override suspend fun insertPurchases(purchases: List<PurchaseEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseEntity.insert(_connection, purchases)
  }

  /**
   * Runs the query when collected and again each time the purchases table is written, newest
   * purchaseDate first.
   */
  public override fun getAllPurchases(): Flow<List<PurchaseEntity>> {
    val _sql: String = "SELECT * FROM purchases ORDER BY purchaseDate DESC"
    // arrayOf("purchases") is the set of watched tables; a query that read other tables would need
    // them listed here to refresh.
    return createFlow(__db, false, arrayOf("purchases")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once, before stepping, so SELECT * works whatever the
        // table's column order is; a missing column throws here instead of reading the wrong
        // field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfSupplierId: Int = getColumnIndexOrThrow(_stmt, "supplierId")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        // step() returns false once rows run out, so an empty table yields an empty list, not
        // null.
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpSupplierId: String?
          if (_stmt.isNull(_columnIndexOfSupplierId)) {
            _tmpSupplierId = null
          } else {
            _tmpSupplierId = _stmt.getText(_columnIndexOfSupplierId)
          }
          val _tmpPurchaseDate: Long
          _tmpPurchaseDate = _stmt.getLong(_columnIndexOfPurchaseDate)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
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
          // Any nonzero stored value reads as true, e.g. 1 → true and 0 → false, matching how bind
          // writes it.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = PurchaseEntity(_tmpId,_tmpInvoiceNumber,_tmpSupplierId,_tmpPurchaseDate,_tmpTotalAmount,_tmpPaymentStatus,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot of every purchase; with no ORDER BY, SQL guarantees no row order, unlike
   * getAllPurchases.
   */
  public override suspend fun getAllPurchasesList(): List<PurchaseEntity> {
    val _sql: String = "SELECT * FROM purchases"
    // The flags (true, false) mark the read as read-only with no transaction, so it does not hold
    // a write transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfSupplierId: Int = getColumnIndexOrThrow(_stmt, "supplierId")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpSupplierId: String?
          if (_stmt.isNull(_columnIndexOfSupplierId)) {
            _tmpSupplierId = null
          } else {
            _tmpSupplierId = _stmt.getText(_columnIndexOfSupplierId)
          }
          val _tmpPurchaseDate: Long
          _tmpPurchaseDate = _stmt.getLong(_columnIndexOfPurchaseDate)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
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
          _item = PurchaseEntity(_tmpId,_tmpInvoiceNumber,_tmpSupplierId,_tmpPurchaseDate,_tmpTotalAmount,_tmpPaymentStatus,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one purchase by id; LIMIT 1 plus a single step() means at most one row is read.
   */
  public override suspend fun getPurchaseById(id: String): PurchaseEntity? {
    val _sql: String = "SELECT * FROM purchases WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound as a parameter, not joined into the SQL text, so quotes inside it cannot
        // change the query.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfSupplierId: Int = getColumnIndexOrThrow(_stmt, "supplierId")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: PurchaseEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpSupplierId: String?
          if (_stmt.isNull(_columnIndexOfSupplierId)) {
            _tmpSupplierId = null
          } else {
            _tmpSupplierId = _stmt.getText(_columnIndexOfSupplierId)
          }
          val _tmpPurchaseDate: Long
          _tmpPurchaseDate = _stmt.getLong(_columnIndexOfPurchaseDate)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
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
          _result = PurchaseEntity(_tmpId,_tmpInvoiceNumber,_tmpSupplierId,_tmpPurchaseDate,_tmpTotalAmount,_tmpPaymentStatus,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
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
   * Rows still waiting to be synced, i.e. those with isSynced stored as 0; pairs with
   * markPurchasesSynced, which sets them to 1.
   */
  public override suspend fun getUnsyncedPurchases(): List<PurchaseEntity> {
    val _sql: String = "SELECT * FROM purchases WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfSupplierId: Int = getColumnIndexOrThrow(_stmt, "supplierId")
        val _columnIndexOfPurchaseDate: Int = getColumnIndexOrThrow(_stmt, "purchaseDate")
        val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PurchaseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpSupplierId: String?
          if (_stmt.isNull(_columnIndexOfSupplierId)) {
            _tmpSupplierId = null
          } else {
            _tmpSupplierId = _stmt.getText(_columnIndexOfSupplierId)
          }
          val _tmpPurchaseDate: Long
          _tmpPurchaseDate = _stmt.getLong(_columnIndexOfPurchaseDate)
          val _tmpTotalAmount: Double
          _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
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
          _item = PurchaseEntity(_tmpId,_tmpInvoiceNumber,_tmpSupplierId,_tmpPurchaseDate,_tmpTotalAmount,_tmpPaymentStatus,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The IN list is built at call time with one placeholder per id, e.g. three ids give UPDATE
   * purchases SET isSynced = 1 WHERE id IN (?,?,?).
   */
  public override suspend fun markPurchasesSynced(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE purchases SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameter indexes start at 1 and advance once per id in list order, matching the
        // placeholders appended above.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step() executes the UPDATE; ids with no matching row leave nothing changed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every purchase row, since there is no WHERE clause; collectors of getAllPurchases then
   * receive an empty list.
   */
  public override suspend fun deleteAllPurchases() {
    val _sql: String = "DELETE FROM purchases"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to String, Long, Double or a 0/1 integer, so no
     * type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
