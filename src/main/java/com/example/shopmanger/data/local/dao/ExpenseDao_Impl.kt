/*
 * Implements ExpenseDao on the `expenses` table of a RoomDatabase, in the form Room's compiler emits:
 * an INSERT OR REPLACE adapter binds an ExpenseEntity's ten columns in order, the live list is built
 * with createFlow on `expenses`, and every other call runs through performSuspending.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.ExpenseEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds one RoomDatabase and the shared insert adapter. The live newest-first list is a flow that
 * reruns its query when the expenses table changes. The one-shot reads use a read-only connection
 * without a transaction, and the writes use a writable connection inside a transaction. Every
 * method prepares its own statement and closes it in finally, even when reading throws. For the
 * two nullable text columns, writes bind SQL NULL and reads check for NULL, so absent values
 * round-trip as Kotlin null.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ExpenseDao_Impl(
  __db: RoomDatabase,
) : ExpenseDao {
  /**
   * Assigned once in init; every query and the flow go through it.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by insertExpense and insertExpenses, so the ten-column order lives in
   * one place.
   */
  private val __insertAdapterOfExpenseEntity: EntityInsertAdapter<ExpenseEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfExpenseEntity = object : EntityInsertAdapter<ExpenseEntity>() {
      // OR REPLACE deletes any row with a conflicting key and writes the new one. Saving an
      // expense whose id exists therefore overwrites all ten columns. bind must fill the ten
      // placeholders in this exact order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `expenses` (`id`,`category`,`title`,`amount`,`expenseDate`,`paymentMode`,`recordedBy`,`notes`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes start at 1 and must follow the column list above. The amount is stored as a
      // real and expenseDate and createdAt as integers.
      protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.category)
        statement.bindText(3, entity.title)
        statement.bindDouble(4, entity.amount)
        statement.bindLong(5, entity.expenseDate)
        statement.bindText(6, entity.paymentMode)
        // A null recordedBy is bound as SQL NULL rather than as text. The readers' isNull check
        // can then turn it back into Kotlin null.
        val _tmpRecordedBy: String? = entity.recordedBy
        if (_tmpRecordedBy == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRecordedBy)
        }
        // notes gets the same null handling at index 8.
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpNotes)
        }
        statement.bindLong(9, entity.createdAt)
        // isSynced is stored as an integer: true becomes 1 and false becomes 0, matching what the
        // unsynced and mark-synced queries compare.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(10, _tmp.toLong())
      }
    }
  }

  /**
   * Returns a cold flow that runs the query when collected. After any committed write to the
   * expenses table, such as an insert, mark-synced or wipe, it runs the query again and emits a
   * fresh list. Rows are ordered by expenseDate, latest first. Expenses with equal dates have no
   * defined order among themselves.
   */
  public override fun getAllExpenses(): Flow<List<ExpenseEntity>> {
    val _sql: String = "SELECT * FROM expenses ORDER BY expenseDate DESC"
    // Passing false runs each query outside a transaction. The table array names what to watch; a
    // query that read other tables would need them listed here to refresh on their changes.
    return createFlow(__db, false, arrayOf("expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column index is resolved by name once per run, and a missing column throws. These
        // indexes start at 0, unlike the bind indexes.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfExpenseDate: Int = getColumnIndexOrThrow(_stmt, "expenseDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfRecordedBy: Int = getColumnIndexOrThrow(_stmt, "recordedBy")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ExpenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpExpenseDate: Long
          _tmpExpenseDate = _stmt.getLong(_columnIndexOfExpenseDate)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpRecordedBy: String?
          if (_stmt.isNull(_columnIndexOfRecordedBy)) {
            _tmpRecordedBy = null
          } else {
            _tmpRecordedBy = _stmt.getText(_columnIndexOfRecordedBy)
          }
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
          // Any non-zero value reads as true: 1 gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ExpenseEntity(_tmpId,_tmpCategory,_tmpTitle,_tmpAmount,_tmpExpenseDate,_tmpPaymentMode,_tmpRecordedBy,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction. REPLACE overwrites an expense whose id already exists instead of
   * failing, and an active getAllExpenses flow then emits again.
   */
  public override suspend fun insertExpense(expense: ExpenseEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExpenseEntity.insert(_connection, expense)
  }

  /**
   * All items are written in one transaction, so if one fails none remain. An empty list writes
   * nothing. With two items sharing an id, only the later one is kept.
   */
  public override suspend fun insertExpenses(expenses: List<ExpenseEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfExpenseEntity.insert(_connection, expenses)
  }

  /**
   * Returns every expense with no ORDER BY, unlike getAllExpenses, so the query does not fix the
   * row order. An empty table gives an empty list.
   */
  public override suspend fun getAllExpensesList(): List<ExpenseEntity> {
    val _sql: String = "SELECT * FROM expenses"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfExpenseDate: Int = getColumnIndexOrThrow(_stmt, "expenseDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfRecordedBy: Int = getColumnIndexOrThrow(_stmt, "recordedBy")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ExpenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpExpenseDate: Long
          _tmpExpenseDate = _stmt.getLong(_columnIndexOfExpenseDate)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpRecordedBy: String?
          if (_stmt.isNull(_columnIndexOfRecordedBy)) {
            _tmpRecordedBy = null
          } else {
            _tmpRecordedBy = _stmt.getText(_columnIndexOfRecordedBy)
          }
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
          _item = ExpenseEntity(_tmpId,_tmpCategory,_tmpTitle,_tmpAmount,_tmpExpenseDate,_tmpPaymentMode,_tmpRecordedBy,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows whose isSynced is 0, in no guaranteed order. After markExpensesSynced runs with
   * their ids, they drop out of this result.
   */
  public override suspend fun getUnsyncedExpenses(): List<ExpenseEntity> {
    val _sql: String = "SELECT * FROM expenses WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfExpenseDate: Int = getColumnIndexOrThrow(_stmt, "expenseDate")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfRecordedBy: Int = getColumnIndexOrThrow(_stmt, "recordedBy")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ExpenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpExpenseDate: Long
          _tmpExpenseDate = _stmt.getLong(_columnIndexOfExpenseDate)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpRecordedBy: String?
          if (_stmt.isNull(_columnIndexOfRecordedBy)) {
            _tmpRecordedBy = null
          } else {
            _tmpRecordedBy = _stmt.getText(_columnIndexOfRecordedBy)
          }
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
          _item = ExpenseEntity(_tmpId,_tmpCategory,_tmpTitle,_tmpAmount,_tmpExpenseDate,_tmpPaymentMode,_tmpRecordedBy,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One placeholder is built per id. For example, ids ["x","y"] gives "UPDATE expenses SET
   * isSynced = 1 WHERE id IN (?,?)" with x at index 1 and y at index 2. Ids with no row are
   * skipped, and duplicates set the same row again.
   */
  public override suspend fun markExpensesSynced(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE expenses SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding follows list order, so each id fills the placeholder made for it.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step runs the UPDATE; no rows come back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every expense row in a write transaction. A collecting getAllExpenses flow then emits
   * an empty list.
   */
  public override suspend fun deleteAllExpenses() {
    val _sql: String = "DELETE FROM expenses"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list, because every column maps straight to text, real or integer.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
