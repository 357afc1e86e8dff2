/*
 * Implements SupplierDao on the `suppliers` table of a RoomDatabase, in the form Room's compiler
 * emits: an INSERT OR REPLACE adapter binds a SupplierEntity's eight columns in order, the live list
 * is built with createFlow on `suppliers`, and every other call runs through performSuspending.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.SupplierEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The live list is served by createFlow, the one-shot reads by performSuspending on a read-only
 * connection, and the writes by performSuspending inside a transaction. Writes from this class to
 * suppliers make the live list emit again.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class SupplierDao_Impl(
  __db: RoomDatabase,
) : SupplierDao {
  /**
   * The source of connections for every query, and of the table-change tracking that createFlow
   * relies on.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertSupplier and insertSuppliers, which both bind through the same INSERT OR
   * REPLACE statement.
   */
  private val __insertAdapterOfSupplierEntity: EntityInsertAdapter<SupplierEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSupplierEntity = object : EntityInsertAdapter<SupplierEntity>() {
      // A supplier whose key is already stored is replaced rather than rejected, so inserting an
      // edited supplier updates the stored row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `suppliers` (`id`,`name`,`phone`,`email`,`gstin`,`address`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?)"

      // Positions 1 to 8 follow the column list above. The six text fields are non-null and go in
      // with bindText, and createdAt goes in as a Long unchanged.
      protected override fun bind(statement: SQLiteStatement, entity: SupplierEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.phone)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.gstin)
        statement.bindText(6, entity.address)
        statement.bindLong(7, entity.createdAt)
        // Stored as 1 for true and 0 for false, which is the value getUnsyncedSuppliers compares
        // against.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
  }

  /**
   * The returned Flow runs nothing until it is collected. It then runs the query, and runs it
   * again each time Room sees the suppliers table change, emitting a fresh list sorted by name
   * every time.
   */
  public override fun getAllSuppliers(): Flow<List<SupplierEntity>> {
    val _sql: String = "SELECT * FROM suppliers ORDER BY name ASC"
    // arrayOf("suppliers") names the table whose changes trigger a re-query.
    return createFlow(__db, false, arrayOf("suppliers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGstin: Int = getColumnIndexOrThrow(_stmt, "gstin")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<SupplierEntity> = mutableListOf()
        // Rows arrive already sorted by name from the ORDER BY, and _result keeps that order.
        while (_stmt.step()) {
          val _item: SupplierEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGstin: String
          _tmpGstin = _stmt.getText(_columnIndexOfGstin)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any nonzero stored value counts as synced.
          _tmpIsSynced = _tmp != 0
          _item = SupplierEntity(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGstin,_tmpAddress,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same rows in the same order as getAllSuppliers, but read only once: the WHERE 1=1
   * condition holds for every row and filters nothing.
   */
  public override suspend fun getAllSuppliersList(): List<SupplierEntity> {
    val _sql: String = "SELECT * FROM suppliers WHERE 1=1 ORDER BY name ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGstin: Int = getColumnIndexOrThrow(_stmt, "gstin")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<SupplierEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SupplierEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGstin: String
          _tmpGstin = _stmt.getText(_columnIndexOfGstin)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = SupplierEntity(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGstin,_tmpAddress,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes one supplier inside a transaction; a stored row with the same key is replaced.
   */
  public override suspend fun insertSupplier(supplier: SupplierEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSupplierEntity.insert(_connection, supplier)
  }

  /**
   * All suppliers go in within one transaction, so a failure part way rolls back the whole list.
   * When two entries share a key, the later one is kept.
   */
  public override suspend fun insertSuppliers(suppliers: List<SupplierEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSupplierEntity.insert(_connection, suppliers)
  }

  /**
   * Picks the rows whose flag was stored as 0, that is, suppliers written with isSynced false and
   * not yet marked.
   */
  public override suspend fun getUnsyncedSuppliers(): List<SupplierEntity> {
    val _sql: String = "SELECT * FROM suppliers WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGstin: Int = getColumnIndexOrThrow(_stmt, "gstin")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<SupplierEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SupplierEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGstin: String
          _tmpGstin = _stmt.getText(_columnIndexOfGstin)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = SupplierEntity(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGstin,_tmpAddress,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isSynced to 1 for each listed id; for ["s1","s2","s3"] the SQL ends "IN (?,?,?)". Ids
   * with no matching row are ignored.
   */
  public override suspend fun markSuppliersSynced(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE suppliers SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // An empty list leaves "IN ()", which matches no row, so nothing is updated.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids bind in list order to parameters 1, 2, 3 and so on.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // UPDATE returns no rows, so one step applies it to every matching row.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every supplier inside a write transaction; a collector of getAllSuppliers then
   * receives an empty list.
   */
  public override suspend fun deleteAllSuppliers() {
    val _sql: String = "DELETE FROM suppliers"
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
     * Every column maps directly to a built-in type, so no converter class is required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
