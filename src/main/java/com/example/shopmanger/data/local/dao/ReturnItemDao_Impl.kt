/*
 * Implements ReturnItemDao on the `return_items` table of a RoomDatabase, in the form Room's compiler
 * emits: an INSERT OR REPLACE adapter binds a ReturnItemEntity's nine columns in order, and every
 * call runs through performSuspending.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.ReturnItemEntity
import kotlin.reflect.KClass

/**
 * Reads run on a read-only connection with no transaction (performSuspending with true, false).
 * Inserts and the delete run on a writable connection inside a transaction (false, true), so a
 * write that throws part way is rolled back as a whole.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ReturnItemDao_Impl(
  __db: RoomDatabase,
) : ReturnItemDao {
  /**
   * The database that every call borrows a connection from; the init block below copies the
   * constructor parameter of the same name into it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by each insertReturnItems call, so the INSERT text is not
   * rebuilt per call.
   */
  private val __insertAdapterOfReturnItemEntity: EntityInsertAdapter<ReturnItemEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfReturnItemEntity = object : EntityInsertAdapter<ReturnItemEntity>() {
      // With OR REPLACE, a new row that collides with a stored row on a primary key or unique
      // constraint removes the old row first. Inserting an item whose key is already stored
      // therefore overwrites it instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `return_items` (`id`,`returnId`,`productId`,`variantId`,`quantity`,`unitPrice`,`totalRefund`,`returnAction`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Parameter indexes are 1-based and follow the column list of createQuery exactly: index 1
      // is id and index 9 is isSynced. Adding or reordering a column means changing the query and
      // these bind calls together.
      protected override fun bind(statement: SQLiteStatement, entity: ReturnItemEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.returnId)
        val _tmpProductId: String? = entity.productId
        // productId and variantId are nullable on the entity, so a null is bound as SQL NULL
        // rather than passed to bindText.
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
        statement.bindDouble(6, entity.unitPrice)
        statement.bindDouble(7, entity.totalRefund)
        statement.bindText(8, entity.returnAction)
        // SQLite has no boolean type, so the flag is stored as an integer, 1 for true and 0 for
        // false; the reads below test against that.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
  }

  /**
   * Returns every item whose returnId equals the argument, in whatever order SQLite yields, since
   * there is no ORDER BY; an unknown id gives an empty list.
   */
  public override suspend fun getItemsForReturn(returnId: String): List<ReturnItemEntity> {
    val _sql: String = "SELECT * FROM return_items WHERE returnId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, returnId)
        // Columns are looked up by name in the SELECT * result, so the table's physical column
        // order does not matter; a missing column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnId: Int = getColumnIndexOrThrow(_stmt, "returnId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfTotalRefund: Int = getColumnIndexOrThrow(_stmt, "totalRefund")
        val _columnIndexOfReturnAction: Int = getColumnIndexOrThrow(_stmt, "returnAction")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ReturnItemEntity> = mutableListOf()
        // step() advances one row and returns false once the rows run out, so a query with no
        // matches leaves _result empty.
        while (_stmt.step()) {
          val _item: ReturnItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReturnId: String
          _tmpReturnId = _stmt.getText(_columnIndexOfReturnId)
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
          // The value is stored as a 64-bit integer and narrowed with toInt, which keeps only the
          // low 32 bits: a stored 4294967301 reads back as 5.
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPrice: Double
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice)
          val _tmpTotalRefund: Double
          _tmpTotalRefund = _stmt.getDouble(_columnIndexOfTotalRefund)
          val _tmpReturnAction: String
          _tmpReturnAction = _stmt.getText(_columnIndexOfReturnAction)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any nonzero integer reads as true, so a stored 2 still counts as synced; only 0 reads
          // as false.
          _tmpIsSynced = _tmp != 0
          // Arguments go to ReturnItemEntity's constructor by position, in the same nine-column
          // order the adapter binds.
          _item = ReturnItemEntity(_tmpId,_tmpReturnId,_tmpProductId,_tmpVariantId,_tmpQuantity,_tmpUnitPrice,_tmpTotalRefund,_tmpReturnAction,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a row
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Fetches the items of several returns in one query; a list of three ids builds "IN (?,?,?)" and
   * binds the ids as parameters 1 to 3.
   */
  public override suspend fun getItemsForReturns(returnIds: List<String>): List<ReturnItemEntity> {
    // The SQL depends on how many ids are passed, so it is assembled on every call. A list longer
    // than SQLite's host-parameter limit makes prepare throw.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM return_items WHERE returnId IN (")
    val _inputSize: Int = returnIds.size
    // appendPlaceholders writes one "?" per element, separated by commas. An empty list leaves "IN
    // ()", which SQLite accepts and which matches no row, so the result is empty.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding follows list order, so parameter n carries the n-th id. A repeated id still
        // matches each row only once, so duplicates do not repeat items in the result.
        for (_item: String in returnIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnId: Int = getColumnIndexOrThrow(_stmt, "returnId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfTotalRefund: Int = getColumnIndexOrThrow(_stmt, "totalRefund")
        val _columnIndexOfReturnAction: Int = getColumnIndexOrThrow(_stmt, "returnAction")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ReturnItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReturnItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReturnId: String
          _tmpReturnId = _stmt.getText(_columnIndexOfReturnId)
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
          val _tmpUnitPrice: Double
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice)
          val _tmpTotalRefund: Double
          _tmpTotalRefund = _stmt.getDouble(_columnIndexOfTotalRefund)
          val _tmpReturnAction: String
          _tmpReturnAction = _stmt.getText(_columnIndexOfReturnAction)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ReturnItemEntity(_tmpId,_tmpReturnId,_tmpProductId,_tmpVariantId,_tmpQuantity,_tmpUnitPrice,_tmpTotalRefund,_tmpReturnAction,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table with no filter and no order, mapping each row the same way as
   * getItemsForReturn.
   */
  public override suspend fun getAllReturnItems(): List<ReturnItemEntity> {
    val _sql: String = "SELECT * FROM return_items"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnId: Int = getColumnIndexOrThrow(_stmt, "returnId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfTotalRefund: Int = getColumnIndexOrThrow(_stmt, "totalRefund")
        val _columnIndexOfReturnAction: Int = getColumnIndexOrThrow(_stmt, "returnAction")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ReturnItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReturnItemEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReturnId: String
          _tmpReturnId = _stmt.getText(_columnIndexOfReturnId)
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
          val _tmpUnitPrice: Double
          _tmpUnitPrice = _stmt.getDouble(_columnIndexOfUnitPrice)
          val _tmpTotalRefund: Double
          _tmpTotalRefund = _stmt.getDouble(_columnIndexOfTotalRefund)
          val _tmpReturnAction: String
          _tmpReturnAction = _stmt.getText(_columnIndexOfReturnAction)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ReturnItemEntity(_tmpId,_tmpReturnId,_tmpProductId,_tmpVariantId,_tmpQuantity,_tmpUnitPrice,_tmpTotalRefund,_tmpReturnAction,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every item goes through the shared adapter inside one transaction. If one insert throws, the
   * earlier ones in the list are rolled back; if two items share a key, the later one in the list
   * is the row that remains.
   */
  public override suspend fun insertReturnItems(items: List<ReturnItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReturnItemEntity.insert(_connection, items)
  }

  /**
   * Removes every row and returns nothing.
   */
  public override suspend fun deleteAllReturnItems() {
    val _sql: String = "DELETE FROM return_items"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the DELETE to completion, since it produces no rows to walk.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column maps straight to String, Int, Double or Boolean, so no type converter classes
     * are needed and the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
