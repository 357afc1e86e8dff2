/*
 * Implements PaymentDao on the `payments` table of a RoomDatabase, running every operation through
 * performSuspending so callers suspend rather than block. Writes go through one insert adapter
 * that binds a PaymentEntity's seven fields in column order. Reads prepare a statement, bind any
 * arguments, find column positions by name, then step through the rows to build PaymentEntity
 * objects. The database handle and the adapter are the only state, and both are fixed at
 * construction. Every prepared statement is closed in a finally block, so a read or delete that
 * throws still releases it.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.shopmanger.data.local.entity.PaymentEntity

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
public class PaymentDao_Impl(
  __db: RoomDatabase,
) : PaymentDao {
  private val __db: RoomDatabase

  /**
   * Every insert call shares this adapter. Because the statement is INSERT OR REPLACE, a payment
   * that clashes with an existing row on a key or unique constraint replaces that row instead of
   * failing.
   */
  private val __insertAdapterOfPaymentEntity: EntityInsertAdapter<PaymentEntity> = object :
      EntityInsertAdapter<PaymentEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `payments` (`id`,`saleId`,`paymentMode`,`amount`,`referenceNumber`,`paymentDate`,`isSynced`) VALUES (?,?,?,?,?,?,?)"

    // Placeholder positions 1 to 7 must follow the column order in createQuery. referenceNumber is
    // the only nullable field and gets an explicit SQL NULL. isSynced is stored as an integer, so
    // true becomes 1 and false becomes 0.
    protected override fun bind(statement: SQLiteStatement, entity: PaymentEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.saleId)
      statement.bindText(3, entity.paymentMode)
      statement.bindDouble(4, entity.amount)
      val _tmpreferenceNumber: String? = entity.referenceNumber
      if (_tmpreferenceNumber == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpreferenceNumber)
      }
      statement.bindLong(6, entity.paymentDate)
      val _tmp: Int = if (entity.isSynced) 1 else 0
      statement.bindLong(7, _tmp.toLong())
    }
  }

  init {
    this.__db = __db
  }

  /**
   * The whole list is written on a writable connection inside one transaction, so rows from one
   * call are committed together rather than one by one.
   */
  public override suspend fun insertPayments(payments: List<PaymentEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPaymentEntity.insert(_connection, payments)
  }

  /**
   * Runs on a read-only connection and returns every payment whose saleId equals the argument, in
   * no set order. It returns an empty list when nothing matches.
   */
  public override suspend fun getPaymentsForSale(saleId: String): List<PaymentEntity> {
    val _sql: String = "SELECT * FROM payments WHERE saleId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, saleId)
        // The query uses SELECT *, so columns are found by name rather than by position. A missing
        // column throws instead of silently reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSaleId: Int = getColumnIndexOrThrow(_stmt, "saleId")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PaymentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSaleId: String
          _tmpSaleId = _stmt.getText(_columnIndexOfSaleId)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          // referenceNumber is tested for NULL before it is read, so a missing reference comes
          // back as null. The other text columns are read directly because the entity treats them
          // as non-null.
          val _tmpReferenceNumber: String?
          if (_stmt.isNull(_columnIndexOfReferenceNumber)) {
            _tmpReferenceNumber = null
          } else {
            _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          }
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // Any nonzero stored value counts as synced. For example, 1 or 2 both give true, and 0
          // gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = PaymentEntity(_tmpId,_tmpSaleId,_tmpPaymentMode,_tmpAmount,_tmpReferenceNumber,_tmpPaymentDate,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built before a connection is taken, with one placeholder per id. For ids ["a", "b",
   * "c"] the statement becomes `SELECT * FROM payments WHERE saleId IN (?,?,?)`.
   */
  public override suspend fun getPaymentsForSales(saleIds: List<String>): List<PaymentEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM payments WHERE saleId IN (")
    val _inputSize: Int = saleIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are numbered from 1, so the ids are bound to positions 1, 2, 3… in
        // list order, matching the placeholders appended above.
        var _argIndex: Int = 1
        for (_item: String in saleIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSaleId: Int = getColumnIndexOrThrow(_stmt, "saleId")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PaymentEntity> = mutableListOf()
        // The row mapping is the same as in getPaymentsForSale. A NULL referenceNumber becomes
        // null, and any nonzero isSynced becomes true.
        while (_stmt.step()) {
          val _item_1: PaymentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSaleId: String
          _tmpSaleId = _stmt.getText(_columnIndexOfSaleId)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpReferenceNumber: String?
          if (_stmt.isNull(_columnIndexOfReferenceNumber)) {
            _tmpReferenceNumber = null
          } else {
            _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          }
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item_1 = PaymentEntity(_tmpId,_tmpSaleId,_tmpPaymentMode,_tmpAmount,_tmpReferenceNumber,_tmpPaymentDate,_tmpIsSynced)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Loads every payment into memory with no filter and no ordering, all on one read-only
   * connection.
   */
  public override suspend fun getAllPaymentsList(): List<PaymentEntity> {
    val _sql: String = "SELECT * FROM payments"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSaleId: Int = getColumnIndexOrThrow(_stmt, "saleId")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "paymentMode")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfReferenceNumber: Int = getColumnIndexOrThrow(_stmt, "referenceNumber")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<PaymentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaymentEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSaleId: String
          _tmpSaleId = _stmt.getText(_columnIndexOfSaleId)
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpReferenceNumber: String?
          if (_stmt.isNull(_columnIndexOfReferenceNumber)) {
            _tmpReferenceNumber = null
          } else {
            _tmpReferenceNumber = _stmt.getText(_columnIndexOfReferenceNumber)
          }
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = PaymentEntity(_tmpId,_tmpSaleId,_tmpPaymentMode,_tmpAmount,_tmpReferenceNumber,_tmpPaymentDate,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every payment in a write transaction. A single step is enough because the DELETE
   * returns no rows.
   */
  public override suspend fun deleteAllPayments() {
    val _sql: String = "DELETE FROM payments"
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
     * No type converters are listed because every column maps to a String, Double, Long or Boolean
     * that is bound directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
