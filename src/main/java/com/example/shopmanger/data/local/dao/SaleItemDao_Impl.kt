/*
 * Implements SaleItemDao on the `sale_items` table of a RoomDatabase, in the form Room's compiler
 * emits: an INSERT OR REPLACE adapter binds a SaleItemEntity's thirteen columns in order, and every
 * call runs through performSuspending.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.SaleItemEntity
import kotlin.reflect.KClass

/**
 * Queries open read-only connections outside a transaction. Inserts and the delete take a writable
 * connection inside one, so a batch write that fails leaves the table as it was.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class SaleItemDao_Impl(
  __db: RoomDatabase,
) : SaleItemDao {
  /**
   * The database that every method borrows its connection from; init assigns it from the
   * constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * One adapter, prepared in init and shared by all insertSaleItems calls.
   */
  private val __insertAdapterOfSaleItemEntity: EntityInsertAdapter<SaleItemEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSaleItemEntity = object : EntityInsertAdapter<SaleItemEntity>() {
      // OR REPLACE turns a key collision into an overwrite: the stored row with the same primary
      // or unique key is removed and the new one is written. Re-inserting a sale item therefore
      // updates it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sale_items` (`id`,`saleId`,`productId`,`variantId`,`productName`,`size`,`color`,`quantity`,`unitPrice`,`discount`,`taxRate`,`totalPrice`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 13 must line up with the column list of createQuery: saleId is 2,
      // quantity is 8, totalPrice is 12 and isSynced is 13. A change to one list needs the same
      // change to the other.
      protected override fun bind(statement: SQLiteStatement, entity: SaleItemEntity) {
        // All seven text fields are non-null on the entity, so each is bound with bindText and no
        // NULL branch is needed.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.saleId)
        statement.bindText(3, entity.productId)
        statement.bindText(4, entity.variantId)
        statement.bindText(5, entity.productName)
        statement.bindText(6, entity.size)
        statement.bindText(7, entity.color)
        // quantity widens from Int to Long with no loss; the four price and rate values go in as
        // doubles unchanged.
        statement.bindLong(8, entity.quantity.toLong())
        statement.bindDouble(9, entity.unitPrice)
        statement.bindDouble(10, entity.discount)
        statement.bindDouble(11, entity.taxRate)
        statement.bindDouble(12, entity.totalPrice)
        // Booleans are stored as integers, 1 for true and 0 for false.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(13, _tmp.toLong())
      }
    }
  }

  /**
   * Loads the line items of one sale. There is no ORDER BY, so the order of items is not fixed,
   * and a sale with no items gives an empty list.
   */
  public override suspend fun getItemsForSale(saleId: String): List<SaleItemEntity> {
    val _sql: String = "SELECT * FROM sale_items WHERE saleId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, saleId)
        // Every column index is resolved by name before the loop, so a result missing any of the
        // thirteen columns fails at once; the loop then reads by index only.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSaleId: Int = getColumnIndexOrThrow(_stmt, "saleId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfTotalPrice: Int = getColumnIndexOrThrow(_stmt, "totalPrice")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<SaleItemEntity> = mutableListOf()
        // Each step() moves to the next matching row, and the loop ends when step() returns false.
        while (_stmt.step()) {
          val _item: SaleItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSaleId: String
          _tmpSaleId = _stmt.getText(_columnIndexOfSaleId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpVariantId: String
          _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpQuantity: Int
          // The value is read as a 64-bit integer and cut to Int with toInt, which keeps the low
          // 32 bits: a stored 4294967298 comes back as 2.
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPrice: Double
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpTotalPrice: Double
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Only a stored 0 gives false; 1 or any other nonzero value gives true.
          _tmpIsSynced = _tmp != 0
          // Construction is positional, so the arguments must stay in SaleItemEntity's constructor
          // order, which matches the bind order above.
          _item = SaleItemEntity(_tmpId,_tmpSaleId,_tmpProductId,_tmpVariantId,_tmpProductName,_tmpSize,_tmpColor,_tmpQuantity,_tmpUnitPrice,_tmpDiscount,_tmpTaxRate,_tmpTotalPrice,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the statement whether the loop finished or a read threw.
        _stmt.close()
      }
    }
  }

  /**
   * Loads the items of several sales at once. For saleIds ["a","b"] the SQL becomes "... WHERE
   * saleId IN (?,?)", and "a" and "b" bind as parameters 1 and 2.
   */
  public override suspend fun getItemsForSales(saleIds: List<String>): List<SaleItemEntity> {
    // The number of placeholders follows the list size, so the statement text is built on every
    // call. A very long list can exceed SQLite's limit on bound parameters and make prepare throw.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM sale_items WHERE saleId IN (")
    val _inputSize: Int = saleIds.size
    // For an empty list no "?" is written and the clause becomes "IN ()". SQLite evaluates that as
    // false, so the result is empty.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // _argIndex starts at 1 and rises once per id, keeping each id on its own placeholder; an
        // id given twice still returns its items only once.
        for (_item: String in saleIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSaleId: Int = getColumnIndexOrThrow(_stmt, "saleId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfTotalPrice: Int = getColumnIndexOrThrow(_stmt, "totalPrice")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<SaleItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSaleId: String
          _tmpSaleId = _stmt.getText(_columnIndexOfSaleId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpVariantId: String
          _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPrice: Double
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpTotalPrice: Double
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = SaleItemEntity(_tmpId,_tmpSaleId,_tmpProductId,_tmpVariantId,_tmpProductName,_tmpSize,_tmpColor,_tmpQuantity,_tmpUnitPrice,_tmpDiscount,_tmpTaxRate,_tmpTotalPrice,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds and runs each item in turn inside one transaction. An exception on any item rolls back
   * those before it, and when two items in the list share a key, the later one is what stays
   * stored.
   */
  public override suspend fun insertSaleItems(items: List<SaleItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSaleItemEntity.insert(_connection, items)
  }

  /**
   * Reads the whole table, unfiltered and unordered, mapping each row the same way as
   * getItemsForSale.
   */
  public override suspend fun getAllSaleItems(): List<SaleItemEntity> {
    val _sql: String = "SELECT * FROM sale_items"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSaleId: Int = getColumnIndexOrThrow(_stmt, "saleId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfTaxRate: Int = getColumnIndexOrThrow(_stmt, "taxRate")
        val _columnIndexOfTotalPrice: Int = getColumnIndexOrThrow(_stmt, "totalPrice")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<SaleItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSaleId: String
          _tmpSaleId = _stmt.getText(_columnIndexOfSaleId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpVariantId: String
          _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPrice: Double
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice)
          val _tmpDiscount: Double
          _tmpDiscount = _stmt.getDouble(_columnIndexOfDiscount)
          val _tmpTaxRate: Double
          _tmpTaxRate = _stmt.getDouble(_columnIndexOfTaxRate)
          val _tmpTotalPrice: Double
          _tmpTotalPrice = _stmt.getDouble(_columnIndexOfTotalPrice)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = SaleItemEntity(_tmpId,_tmpSaleId,_tmpProductId,_tmpVariantId,_tmpProductName,_tmpSize,_tmpColor,_tmpQuantity,_tmpUnitPrice,_tmpDiscount,_tmpTaxRate,_tmpTotalPrice,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the table inside a write transaction, so the change is committed only when the step
   * succeeds.
   */
  public override suspend fun deleteAllSaleItems() {
    val _sql: String = "DELETE FROM sale_items"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE yields no rows, so a single step executes it.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No column needs a converter, since each is a String, Int, Double or Boolean on the entity,
     * so this returns an empty list.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
