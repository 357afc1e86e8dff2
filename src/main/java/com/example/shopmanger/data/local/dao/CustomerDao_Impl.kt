/*
 * Implements CustomerDao on the `customers` table of a RoomDatabase, in the form Room's compiler
 * emits: an INSERT OR REPLACE adapter binds a CustomerEntity's eight columns in order, and every call
 * runs through performSuspending.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.CustomerEntity
import kotlin.reflect.KClass

/**
 * Holds one RoomDatabase and runs every query on the connection that performSuspending lends it.
 * Each statement is closed in a finally block, whether stepping succeeds or throws. Reads pass
 * (true, false), asking for a read-only connection with no transaction. Writes pass (false, true),
 * asking for a writable connection inside a transaction, so a failing batch insert is rolled back
 * whole. Between calls the class keeps no statement or connection, only the database reference and
 * the insert adapter.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class CustomerDao_Impl(
  __db: RoomDatabase,
) : CustomerDao {
  /**
   * Assigned once in init and used by every method; nothing else in the class changes it.
   */
  private val __db: RoomDatabase

  /**
   * Created once and shared by insertCustomer and insertCustomers, so the column list and its bind
   * order are defined in one place.
   */
  private val __insertAdapterOfCustomerEntity: EntityInsertAdapter<CustomerEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCustomerEntity = object : EntityInsertAdapter<CustomerEntity>() {
      // OR REPLACE removes any row whose key conflicts and writes the new one. Saving a customer
      // whose id already exists therefore overwrites all eight columns instead of failing. bind
      // must fill the eight placeholders in exactly this column order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `customers` (`id`,`name`,`phone`,`email`,`address`,`totalPurchases`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?)"

      // Bind indexes start at 1 and follow the column list in createQuery position by position. A
      // column added to one of them but not the other shifts every later value into the wrong
      // column.
      protected override fun bind(statement: SQLiteStatement, entity: CustomerEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.phone)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.address)
        statement.bindDouble(6, entity.totalPurchases)
        statement.bindLong(7, entity.createdAt)
        // isSynced is stored as an integer: true becomes 1 and false becomes 0, which are the
        // values the isSynced = 0 and isSynced = 1 queries compare against.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
  }

  /**
   * Gives the first row whose phone equals the argument, or null when no row matches. The query
   * has no ORDER BY, so when several customers share a phone, it does not fix which one comes
   * back.
   */
  public override suspend fun getCustomerByPhone(phone: String): CustomerEntity? {
    val _sql: String = "SELECT * FROM customers WHERE phone = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phone)
        // Each column index is resolved by name once, before stepping, and a name missing from the
        // result throws. These indexes start at 0, unlike the 1-based bind indexes above.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfTotalPurchases: Int = getColumnIndexOrThrow(_stmt, "totalPurchases")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: CustomerEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpTotalPurchases: Double
          _tmpTotalPurchases = _stmt.getDouble(_columnIndexOfTotalPurchases)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // Any non-zero stored value reads as true, so the 1 written by the adapter comes back as
          // true and 0 comes back as false.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = CustomerEntity(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpAddress,_tmpTotalPurchases,_tmpCreatedAt,_tmpIsSynced)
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
   * Runs in a write transaction. Because the adapter uses REPLACE, an existing id overwrites the
   * row instead of raising a conflict.
   */
  public override suspend fun insertCustomer(customer: CustomerEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomerEntity.insert(_connection, customer)
  }

  /**
   * Every item goes through the one adapter inside a single transaction. An empty list writes
   * nothing. If two items share an id, the later one replaces the earlier, so only the later one
   * is stored.
   */
  public override suspend fun insertCustomers(customers: List<CustomerEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomerEntity.insert(_connection, customers)
  }

  /**
   * Returns every customer row with no filter and no ORDER BY, so the row order is not defined by
   * the query. An empty table gives an empty list.
   */
  public override suspend fun getAllCustomersList(): List<CustomerEntity> {
    val _sql: String = "SELECT * FROM customers"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfTotalPurchases: Int = getColumnIndexOrThrow(_stmt, "totalPurchases")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<CustomerEntity> = mutableListOf()
        // step returns true once per row and false after the last one, so three result rows
        // produce three entities in result order.
        while (_stmt.step()) {
          val _item: CustomerEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpTotalPurchases: Double
          _tmpTotalPurchases = _stmt.getDouble(_columnIndexOfTotalPurchases)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = CustomerEntity(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpAddress,_tmpTotalPurchases,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows whose isSynced is 0. Once markCustomersSynced sets their ids to 1, they no longer
   * appear here. Rows inserted with isSynced true are never returned.
   */
  public override suspend fun getUnsyncedCustomers(): List<CustomerEntity> {
    val _sql: String = "SELECT * FROM customers WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfTotalPurchases: Int = getColumnIndexOrThrow(_stmt, "totalPurchases")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<CustomerEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomerEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpTotalPurchases: Double
          _tmpTotalPurchases = _stmt.getDouble(_columnIndexOfTotalPurchases)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = CustomerEntity(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpAddress,_tmpTotalPurchases,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The IN list is sized from the argument on each call, one ? per id. For example, ["a","b","c"]
   * gives "UPDATE customers SET isSynced = 1 WHERE id IN (?,?,?)". Ids with no row are ignored,
   * and a repeated id just sets the same row again.
   */
  public override suspend fun markCustomersSynced(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE customers SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding in list order puts each id into the placeholder made for it: the first id at
        // index 1, the second at index 2, and so on.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step runs the UPDATE. The statement returns no rows, so nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every customer row in one write transaction. The table itself remains and can be
   * filled again with the insert methods.
   */
  public override suspend fun deleteAllCustomers() {
    val _sql: String = "DELETE FROM customers"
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
   * Returns no TypeConverter classes, because every column maps straight to text, real or integer,
   * with the Boolean converted inline.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
