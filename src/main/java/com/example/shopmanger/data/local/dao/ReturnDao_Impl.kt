/*
 * Implements ReturnDao against a Room database. Every read and write on the returns table runs
 * through a SQLite statement prepared on a connection that performSuspending or createFlow lends
 * for the length of the block. All writes that add rows share one insert adapter, built once in
 * init; its bind step fills twelve placeholders in the same column order as its INSERT OR REPLACE
 * text. Reads look up each column's index by name, step through the rows, turn SQL NULLs into
 * Kotlin nulls and the integer isSynced back into a Boolean, then build ReturnEntity objects.
 * Every statement is closed in a finally block, so a failing query still releases it.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.ReturnEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ReturnDao_Impl(
  __db: RoomDatabase,
) : ReturnDao {
  /**
   * The database every method borrows connections from. It is set once in init and never
   * reassigned.
   */
  private val __db: RoomDatabase

  /**
   * One adapter is reused by both insertReturn and insertReturns, so both write exactly the same
   * column mapping.
   */
  private val __insertAdapterOfReturnEntity: EntityInsertAdapter<ReturnEntity>
  /**
   * Both fields are declared without initializers, so they must be assigned here before any method
   * can use them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfReturnEntity = object : EntityInsertAdapter<ReturnEntity>() {
      // INSERT OR REPLACE means a row whose key conflicts with an existing row replaces that row
      // instead of failing the insert. Saving the same return twice therefore overwrites it rather
      // than throwing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `returns` (`id`,`returnNumber`,`originalSaleId`,`billNumber`,`customerId`,`refundAmount`,`returnReason`,`actionType`,`processedBy`,`returnDate`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery. For example,
      // refundAmount is the sixth name listed, so it is bound at index 6. Reordering either side
      // without the other would shift values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ReturnEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.returnNumber)
        // Nullable properties are bound as explicit SQL NULLs. The same pattern repeats for
        // customerId at 5 and processedBy at 9; every other field is non-null and is bound
        // directly.
        val _tmpOriginalSaleId: String? = entity.originalSaleId
        if (_tmpOriginalSaleId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOriginalSaleId)
        }
        statement.bindText(4, entity.billNumber)
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCustomerId)
        }
        statement.bindDouble(6, entity.refundAmount)
        statement.bindText(7, entity.returnReason)
        statement.bindText(8, entity.actionType)
        val _tmpProcessedBy: String? = entity.processedBy
        if (_tmpProcessedBy == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpProcessedBy)
        }
        statement.bindLong(10, entity.returnDate)
        statement.bindLong(11, entity.createdAt)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read paths rely
        // on this with `!= 0`, getUnsyncedReturns filters on `isSynced = 0`, and markReturnsSynced
        // sets it to 1.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(12, _tmp.toLong())
      }
    }
  }

  /**
   * The false/true arguments request a writable connection inside a transaction, so the insert
   * either fully commits or is rolled back on failure.
   */
  public override suspend fun insertReturn(returnEntity: ReturnEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReturnEntity.insert(_connection, returnEntity)
  }

  /**
   * The whole list is inserted inside one transaction. If any element fails, the rows written
   * before it in the same call are rolled back too. An empty list writes nothing.
   */
  public override suspend fun insertReturns(returns: List<ReturnEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReturnEntity.insert(_connection, returns)
  }

  /**
   * Newest returns come first, ordered by returnDate descending. createFlow watches the returns
   * table and re-runs this block whenever that table is invalidated, so collectors receive a fresh
   * full list after each insert, update or delete.
   */
  public override fun getAllReturns(): Flow<List<ReturnEntity>> {
    val _sql: String = "SELECT * FROM returns ORDER BY returnDate DESC"
    return createFlow(__db, false, arrayOf("returns")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally guarantees the statement is closed even when a column lookup or a row read
      // throws.
      try {
        // Indices are resolved by column name, so the column order that SELECT * yields does not
        // matter. getColumnIndexOrThrow throws if the table lacks one of these twelve columns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
        val _columnIndexOfOriginalSaleId: Int = getColumnIndexOrThrow(_stmt, "originalSaleId")
        val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfRefundAmount: Int = getColumnIndexOrThrow(_stmt, "refundAmount")
        val _columnIndexOfReturnReason: Int = getColumnIndexOrThrow(_stmt, "returnReason")
        val _columnIndexOfActionType: Int = getColumnIndexOrThrow(_stmt, "actionType")
        val _columnIndexOfProcessedBy: Int = getColumnIndexOrThrow(_stmt, "processedBy")
        val _columnIndexOfReturnDate: Int = getColumnIndexOrThrow(_stmt, "returnDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // Starts empty, so a table with no rows yields an empty list rather than null.
        val _result: MutableList<ReturnEntity> = mutableListOf()
        // step() advances one row per call and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: ReturnEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReturnNumber: String
          _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
          // Nullable columns are tested with isNull first, so a stored NULL becomes a Kotlin null.
          // Non-null columns such as billNumber are read directly.
          val _tmpOriginalSaleId: String?
          if (_stmt.isNull(_columnIndexOfOriginalSaleId)) {
            _tmpOriginalSaleId = null
          } else {
            _tmpOriginalSaleId = _stmt.getText(_columnIndexOfOriginalSaleId)
          }
          val _tmpBillNumber: String
          _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpRefundAmount: Double
          _tmpRefundAmount = _stmt.getDouble(_columnIndexOfRefundAmount)
          val _tmpReturnReason: String
          _tmpReturnReason = _stmt.getText(_columnIndexOfReturnReason)
          val _tmpActionType: String
          _tmpActionType = _stmt.getText(_columnIndexOfActionType)
          val _tmpProcessedBy: String?
          if (_stmt.isNull(_columnIndexOfProcessedBy)) {
            _tmpProcessedBy = null
          } else {
            _tmpProcessedBy = _stmt.getText(_columnIndexOfProcessedBy)
          }
          val _tmpReturnDate: Long
          _tmpReturnDate = _stmt.getLong(_columnIndexOfReturnDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // Any non-zero stored value counts as true. For example, 1 becomes true and 0 becomes
          // false, which mirrors how bind writes the flag.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // Arguments are positional, so their order must match ReturnEntity's constructor
          // parameters exactly.
          _item = ReturnEntity(_tmpId,_tmpReturnNumber,_tmpOriginalSaleId,_tmpBillNumber,_tmpCustomerId,_tmpRefundAmount,_tmpReturnReason,_tmpActionType,_tmpProcessedBy,_tmpReturnDate,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot snapshot of every return, run on a read-only connection with no transaction. There
   * is no ORDER BY, so unlike getAllReturns the row order is whatever SQLite returns.
   */
  public override suspend fun getAllReturnsList(): List<ReturnEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM returns"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
      val _columnIndexOfOriginalSaleId: Int = getColumnIndexOrThrow(_stmt, "originalSaleId")
      val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfRefundAmount: Int = getColumnIndexOrThrow(_stmt, "refundAmount")
      val _columnIndexOfReturnReason: Int = getColumnIndexOrThrow(_stmt, "returnReason")
      val _columnIndexOfActionType: Int = getColumnIndexOrThrow(_stmt, "actionType")
      val _columnIndexOfProcessedBy: Int = getColumnIndexOrThrow(_stmt, "processedBy")
      val _columnIndexOfReturnDate: Int = getColumnIndexOrThrow(_stmt, "returnDate")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      // The row-to-entity mapping below is the same as in getAllReturns, so a column change must
      // be made in every copy.
      val _result: MutableList<ReturnEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: ReturnEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpReturnNumber: String
        _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
        val _tmpOriginalSaleId: String?
        if (_stmt.isNull(_columnIndexOfOriginalSaleId)) {
          _tmpOriginalSaleId = null
        } else {
          _tmpOriginalSaleId = _stmt.getText(_columnIndexOfOriginalSaleId)
        }
        val _tmpBillNumber: String
        _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
        val _tmpCustomerId: String?
        if (_stmt.isNull(_columnIndexOfCustomerId)) {
          _tmpCustomerId = null
        } else {
          _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        }
        val _tmpRefundAmount: Double
        _tmpRefundAmount = _stmt.getDouble(_columnIndexOfRefundAmount)
        val _tmpReturnReason: String
        _tmpReturnReason = _stmt.getText(_columnIndexOfReturnReason)
        val _tmpActionType: String
        _tmpActionType = _stmt.getText(_columnIndexOfActionType)
        val _tmpProcessedBy: String?
        if (_stmt.isNull(_columnIndexOfProcessedBy)) {
          _tmpProcessedBy = null
        } else {
          _tmpProcessedBy = _stmt.getText(_columnIndexOfProcessedBy)
        }
        val _tmpReturnDate: Long
        _tmpReturnDate = _stmt.getLong(_columnIndexOfReturnDate)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = ReturnEntity(_tmpId,_tmpReturnNumber,_tmpOriginalSaleId,_tmpBillNumber,_tmpCustomerId,_tmpRefundAmount,_tmpReturnReason,_tmpActionType,_tmpProcessedBy,_tmpReturnDate,_tmpCreatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Looks up a single return by id and returns null when no row matches.
   */
  public override suspend fun getReturnById(id: String): ReturnEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM returns WHERE id = ? LIMIT 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The id fills the only placeholder, at index 1.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
      val _columnIndexOfOriginalSaleId: Int = getColumnIndexOrThrow(_stmt, "originalSaleId")
      val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfRefundAmount: Int = getColumnIndexOrThrow(_stmt, "refundAmount")
      val _columnIndexOfReturnReason: Int = getColumnIndexOrThrow(_stmt, "returnReason")
      val _columnIndexOfActionType: Int = getColumnIndexOrThrow(_stmt, "actionType")
      val _columnIndexOfProcessedBy: Int = getColumnIndexOrThrow(_stmt, "processedBy")
      val _columnIndexOfReturnDate: Int = getColumnIndexOrThrow(_stmt, "returnDate")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      // Set from the first row if step() finds one, otherwise null. LIMIT 1 means there is never a
      // second row to read.
      val _result: ReturnEntity?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpReturnNumber: String
        _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
        val _tmpOriginalSaleId: String?
        if (_stmt.isNull(_columnIndexOfOriginalSaleId)) {
          _tmpOriginalSaleId = null
        } else {
          _tmpOriginalSaleId = _stmt.getText(_columnIndexOfOriginalSaleId)
        }
        val _tmpBillNumber: String
        _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
        val _tmpCustomerId: String?
        if (_stmt.isNull(_columnIndexOfCustomerId)) {
          _tmpCustomerId = null
        } else {
          _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        }
        val _tmpRefundAmount: Double
        _tmpRefundAmount = _stmt.getDouble(_columnIndexOfRefundAmount)
        val _tmpReturnReason: String
        _tmpReturnReason = _stmt.getText(_columnIndexOfReturnReason)
        val _tmpActionType: String
        _tmpActionType = _stmt.getText(_columnIndexOfActionType)
        val _tmpProcessedBy: String?
        if (_stmt.isNull(_columnIndexOfProcessedBy)) {
          _tmpProcessedBy = null
        } else {
          _tmpProcessedBy = _stmt.getText(_columnIndexOfProcessedBy)
        }
        val _tmpReturnDate: Long
        _tmpReturnDate = _stmt.getLong(_columnIndexOfReturnDate)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _result = ReturnEntity(_tmpId,_tmpReturnNumber,_tmpOriginalSaleId,_tmpBillNumber,_tmpCustomerId,_tmpRefundAmount,_tmpReturnReason,_tmpActionType,_tmpProcessedBy,_tmpReturnDate,_tmpCreatedAt,_tmpIsSynced)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns only rows whose flag is 0, meaning rows saved with isSynced = false and not yet passed
   * to markReturnsSynced. The result is a snapshot, not a live stream.
   */
  public override suspend fun getUnsyncedReturns(): List<ReturnEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM returns WHERE isSynced = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
      val _columnIndexOfOriginalSaleId: Int = getColumnIndexOrThrow(_stmt, "originalSaleId")
      val _columnIndexOfBillNumber: Int = getColumnIndexOrThrow(_stmt, "billNumber")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfRefundAmount: Int = getColumnIndexOrThrow(_stmt, "refundAmount")
      val _columnIndexOfReturnReason: Int = getColumnIndexOrThrow(_stmt, "returnReason")
      val _columnIndexOfActionType: Int = getColumnIndexOrThrow(_stmt, "actionType")
      val _columnIndexOfProcessedBy: Int = getColumnIndexOrThrow(_stmt, "processedBy")
      val _columnIndexOfReturnDate: Int = getColumnIndexOrThrow(_stmt, "returnDate")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      // An empty list means every stored return is already marked as synced, or the table is
      // empty.
      val _result: MutableList<ReturnEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: ReturnEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpReturnNumber: String
        _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
        val _tmpOriginalSaleId: String?
        if (_stmt.isNull(_columnIndexOfOriginalSaleId)) {
          _tmpOriginalSaleId = null
        } else {
          _tmpOriginalSaleId = _stmt.getText(_columnIndexOfOriginalSaleId)
        }
        val _tmpBillNumber: String
        _tmpBillNumber = _stmt.getText(_columnIndexOfBillNumber)
        val _tmpCustomerId: String?
        if (_stmt.isNull(_columnIndexOfCustomerId)) {
          _tmpCustomerId = null
        } else {
          _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        }
        val _tmpRefundAmount: Double
        _tmpRefundAmount = _stmt.getDouble(_columnIndexOfRefundAmount)
        val _tmpReturnReason: String
        _tmpReturnReason = _stmt.getText(_columnIndexOfReturnReason)
        val _tmpActionType: String
        _tmpActionType = _stmt.getText(_columnIndexOfActionType)
        val _tmpProcessedBy: String?
        if (_stmt.isNull(_columnIndexOfProcessedBy)) {
          _tmpProcessedBy = null
        } else {
          _tmpProcessedBy = _stmt.getText(_columnIndexOfProcessedBy)
        }
        val _tmpReturnDate: Long
        _tmpReturnDate = _stmt.getLong(_columnIndexOfReturnDate)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = ReturnEntity(_tmpId,_tmpReturnNumber,_tmpOriginalSaleId,_tmpBillNumber,_tmpCustomerId,_tmpRefundAmount,_tmpReturnReason,_tmpActionType,_tmpProcessedBy,_tmpReturnDate,_tmpCreatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The SQL is built before a connection is borrowed because the number of placeholders depends on
   * the size of ids.
   */
  public override suspend fun markReturnsSynced(ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE returns SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // Adds one comma-separated placeholder per id. For example, three ids give `... WHERE id IN
    // (?,?,?)`.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write inside a transaction, so the whole update commits or fails as a unit.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Ids are bound in list order from index 1, so each id lines up with its own placeholder.
        // Ids that match no row change nothing, and a repeated id just updates the same row again.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step() executes the UPDATE. No rows come back, so its Boolean result is
        // ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row from returns inside a write transaction. The row-clearing delete that
   * deleteAllReturnItems runs on return_items is a separate call.
   */
  public override suspend fun deleteAllReturns(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM returns"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * No type converters are required because every column maps directly onto a String, Double, Long
   * or Boolean field in the bind and read code above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
