/*
 * Stores and reads rows of the purchase_items table through Room's connection API, implementing
 * PurchaseItemDao. All writes go through one insert adapter built in init, which binds an entity's
 * eight fields by position and replaces any row whose key already exists. Each read prepares its
 * SQL inside performSuspending and finds each column's position by name once. It then steps
 * through the rows, builds one PurchaseItemEntity per row, and closes the statement in finally.
 * The only shared state is the database handle passed to the constructor: reads run on it as
 * read-only, and writes run in a transaction.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.PurchaseItemEntity
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PurchaseItemDao_Impl(
  __db: RoomDatabase,
) : PurchaseItemDao {
  /**
   * Every statement in this class is prepared on a connection taken from this database; it is set
   * once in init and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused for every batch insert, so the insert SQL and its binding logic live in
   * one place.
   */
  private val __insertAdapterOfPurchaseItemEntity: EntityInsertAdapter<PurchaseItemEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row that conflicts with an existing key is removed and the new one
    // written in its place, instead of the insert failing.
    this.__insertAdapterOfPurchaseItemEntity = object : EntityInsertAdapter<PurchaseItemEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `purchase_items` (`id`,`purchaseId`,`productId`,`variantId`,`quantity`,`unitCost`,`totalCost`,`isSynced`) VALUES (?,?,?,?,?,?,?,?)"

      // Positions 1 to 8 must follow the column order in the insert text above; swapping two bind
      // calls would store values in the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseItemEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.purchaseId)
        // productId and variantId may be absent, so they are bound as SQL NULL rather than as
        // text.
        val _tmpProductId: String? = entity.productId
        if (_tmpProductId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProductId)
        }
        val _tmpVariantId: String? = entity.variantId
        if (_tmpVariantId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpVariantId)
        }
        statement.bindLong(5, entity.quantity.toLong())
        statement.bindDouble(6, entity.unitCost)
        statement.bindDouble(7, entity.totalCost)
        // SQLite has no boolean type, so isSynced is stored as an integer: true becomes 1 and
        // false becomes 0.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
  }

  /**
   * The whole list is inserted in one write transaction, so if any row fails, the rows inserted
   * before it are rolled back too.
   */
  public override suspend fun insertPurchaseItems(items: List<PurchaseItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseItemEntity.insert(_connection, items)
  }

  /**
   * Returns every item that belongs to one purchase, in whatever order SQLite yields the rows.
   */
  public override suspend fun getItemsForPurchase(purchaseId: String): List<PurchaseItemEntity> {
    val _sql: String = "SELECT * FROM purchase_items WHERE purchaseId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when reading or mapping a row throws.
      try {
        var _argIndex: Int = 1
        // The query has one placeholder, so the purchase id is bound at index 1.
        _stmt.bindText(_argIndex, purchaseId)
        // Columns are found by name, so the column order of SELECT * does not matter; if a column
        // is missing, this throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPurchaseId: Int = getColumnIndexOrThrow(_stmt, "purchaseId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitCost: Int = getColumnIndexOrThrow(_stmt, "unitCost")
        val _columnIndexOfTotalCost: Int = getColumnIndexOrThrow(_stmt, "totalCost")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PurchaseItemEntity> = mutableListOf()
        // step() returns false after the last row, so a purchase with no items gives an empty list
        // rather than null.
        while (_stmt.step()) {
          val _item: PurchaseItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPurchaseId: String
          _tmpPurchaseId = _stmt.getText(_columnIndexOfPurchaseId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpVariantId: String?
          if (_stmt.isNull(_columnIndexOfVariantId)) {
            _tmpVariantId = null
          } else {
            _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          }
          val _tmpQuantity: Int
          // The integer column is read as a Long and narrowed to the Int the entity holds.
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitCost: Double
          _tmpUnitCost = _stmt.getDouble(_columnIndexOfUnitCost)
          val _tmpTotalCost: Double
          _tmpTotalCost = _stmt.getDouble(_columnIndexOfTotalCost)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any nonzero value counts as synced: 1 gives true and 0 gives false.
          _tmpIsSynced = _tmp != 0
          _item = PurchaseItemEntity(_tmpId,_tmpPurchaseId,_tmpProductId,_tmpVariantId,_tmpQuantity,_tmpUnitCost,_tmpTotalCost,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fetches items for several purchases in one query instead of one query per purchase.
   */
  public override suspend fun getItemsForPurchases(purchaseIds: List<String>): List<PurchaseItemEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM purchase_items WHERE purchaseId IN (")
    val _inputSize: Int = purchaseIds.size
    // The number of placeholders depends on the list, so the SQL is built per call. For example,
    // three ids give "IN (?,?,?)", and an empty list leaves the parentheses empty, which matches
    // no rows.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order starting at 1, so each placeholder gets the id in the same
        // position.
        for (_item: String in purchaseIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPurchaseId: Int = getColumnIndexOrThrow(_stmt, "purchaseId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitCost: Int = getColumnIndexOrThrow(_stmt, "unitCost")
        val _columnIndexOfTotalCost: Int = getColumnIndexOrThrow(_stmt, "totalCost")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PurchaseItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PurchaseItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPurchaseId: String
          _tmpPurchaseId = _stmt.getText(_columnIndexOfPurchaseId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpVariantId: String?
          if (_stmt.isNull(_columnIndexOfVariantId)) {
            _tmpVariantId = null
          } else {
            _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          }
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitCost: Double
          _tmpUnitCost = _stmt.getDouble(_columnIndexOfUnitCost)
          val _tmpTotalCost: Double
          _tmpTotalCost = _stmt.getDouble(_columnIndexOfTotalCost)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item_1 = PurchaseItemEntity(_tmpId,_tmpPurchaseId,_tmpProductId,_tmpVariantId,_tmpQuantity,_tmpUnitCost,_tmpTotalCost,_tmpIsSynced)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table with no filter and no ORDER BY, so callers must not rely on row order.
   */
  public override suspend fun getAllPurchaseItems(): List<PurchaseItemEntity> {
    val _sql: String = "SELECT * FROM purchase_items"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPurchaseId: Int = getColumnIndexOrThrow(_stmt, "purchaseId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitCost: Int = getColumnIndexOrThrow(_stmt, "unitCost")
        val _columnIndexOfTotalCost: Int = getColumnIndexOrThrow(_stmt, "totalCost")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PurchaseItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPurchaseId: String
          _tmpPurchaseId = _stmt.getText(_columnIndexOfPurchaseId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpVariantId: String?
          if (_stmt.isNull(_columnIndexOfVariantId)) {
            _tmpVariantId = null
          } else {
            _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          }
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitCost: Double
          _tmpUnitCost = _stmt.getDouble(_columnIndexOfUnitCost)
          val _tmpTotalCost: Double
          _tmpTotalCost = _stmt.getDouble(_columnIndexOfTotalCost)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = PurchaseItemEntity(_tmpId,_tmpPurchaseId,_tmpProductId,_tmpVariantId,_tmpQuantity,_tmpUnitCost,_tmpTotalCost,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table in a write transaction; the table itself is kept.
   */
  public override suspend fun deleteAllPurchaseItems(): Unit {
    val _sql: String = "DELETE FROM purchase_items"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so one step() runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because every column maps directly to SQLite text, integer or real, so
   * no type converter is needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
