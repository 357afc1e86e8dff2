/*
 * Implements UserDao on the `users` table of a RoomDatabase, in the form Room's compiler emits:
 * one insert adapter and one update adapter bind a UserEntity's columns in order, every call runs
 * through performSuspending (or createFlow for the live list), and reads find each column by name
 * before rebuilding entities row by row. Booleans are stored as 0/1.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.UserEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds the database and two adapters, all built once in the constructor and never reassigned. No
 * statement is shared between calls: each method prepares its own statement inside its lambda and
 * closes it in a finally block, so these three fields are the only state that outlives a call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  /**
   * Passed to every performSuspending and createFlow call below, which hand each lambda the
   * connection it prepares statements on.
   */
  private val __db: RoomDatabase

  /**
   * Used by insertUser and insertUsers. Its SQL is INSERT OR REPLACE, so a row whose primary key
   * already exists is deleted and replaced instead of raising a conflict error.
   */
  private val __insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity>

  /**
   * Used only by updateUser. Its SQL is UPDATE OR ABORT: a constraint violation aborts the
   * statement with an error, while an id that matches no row changes nothing and raises no error.
   */
  private val __updateAdapterOfUserEntity: EntityDeleteOrUpdateAdapter<UserEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfUserEntity = object : EntityInsertAdapter<UserEntity>() {
      // There are 11 placeholders in the same order as the column list, and bind must fill them by
      // the same 1-based indices. Adding or reordering a UserEntity column means changing this
      // string and bind together.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `users` (`id`,`username`,`passwordHash`,`fullName`,`phone`,`role`,`isActive`,`isDefaultPassword`,`lastPasswordChange`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.username)
        statement.bindText(3, entity.passwordHash)
        statement.bindText(4, entity.fullName)
        statement.bindText(5, entity.phone)
        statement.bindText(6, entity.role)
        // For example, isActive = true is bound as 1 and false as 0. The read paths below turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDefaultPassword) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        // The nullable timestamp needs its own branch because bindLong takes a non-null Long. A
        // null therefore becomes an SQL NULL, not 0.
        val _tmpLastPasswordChange: Long? = entity.lastPasswordChange
        if (_tmpLastPasswordChange == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpLastPasswordChange)
        }
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
      }
    }
    this.__updateAdapterOfUserEntity = object : EntityDeleteOrUpdateAdapter<UserEntity>() {
      // There are 12 placeholders: the 11 SET values, then the id again for the WHERE clause.
      // Because `id = ?` is set from the same entity.id it is matched on, this update never
      // changes a row's key.
      protected override fun createQuery(): String = "UPDATE OR ABORT `users` SET `id` = ?,`username` = ?,`passwordHash` = ?,`fullName` = ?,`phone` = ?,`role` = ?,`isActive` = ?,`isDefaultPassword` = ?,`lastPasswordChange` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.username)
        statement.bindText(3, entity.passwordHash)
        statement.bindText(4, entity.fullName)
        statement.bindText(5, entity.phone)
        statement.bindText(6, entity.role)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDefaultPassword) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmpLastPasswordChange: Long? = entity.lastPasswordChange
        if (_tmpLastPasswordChange == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpLastPasswordChange)
        }
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
        // Index 12 is the WHERE id. The row updated is the one with this entity's id, so an entity
        // that has never been inserted updates zero rows.
        statement.bindText(12, entity.id)
      }
    }
  }

  /**
   * The arguments true and false ask for a read-only connection outside a transaction. LIMIT 1
   * with no ORDER BY means that if several rows share a username, which one is returned is not
   * fixed. No match gives null.
   */
  public override suspend fun getUserByUsername(username: String): UserEntity? {
    val _sql: String = "SELECT * FROM users WHERE username = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indices start at 1, not 0.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, username)
        // Columns are looked up by name once, before any row is read. A table missing one of these
        // columns makes the call throw here rather than return a partial entity.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPasswordHash: Int = getColumnIndexOrThrow(_stmt, "passwordHash")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsDefaultPassword: Int = getColumnIndexOrThrow(_stmt, "isDefaultPassword")
        val _columnIndexOfLastPasswordChange: Int = getColumnIndexOrThrow(_stmt, "lastPasswordChange")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPasswordHash: String
          _tmpPasswordHash = _stmt.getText(_columnIndexOfPasswordHash)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpIsActive: Boolean
          val _tmp: Int
          // The stored integer is read as a Long and compared with 0. For example, 1 gives true, 0
          // gives false, and any other nonzero value such as 2 also gives true.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsDefaultPassword: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDefaultPassword).toInt()
          _tmpIsDefaultPassword = _tmp_1 != 0
          val _tmpLastPasswordChange: Long?
          if (_stmt.isNull(_columnIndexOfLastPasswordChange)) {
            _tmpLastPasswordChange = null
          } else {
            _tmpLastPasswordChange = _stmt.getLong(_columnIndexOfLastPasswordChange)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Arguments are positional in UserEntity's field order. Six of them are Strings, so
          // reordering the entity's fields would silently swap values rather than fail to compile.
          _result = UserEntity(_tmpId,_tmpUsername,_tmpPasswordHash,_tmpFullName,_tmpPhone,_tmpRole,_tmpIsActive,_tmpIsDefaultPassword,_tmpLastPasswordChange,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        // The lambda's last expression becomes the value returned by performSuspending. The
        // finally block closes the statement even when a column lookup or step throws.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same read path as getUserByUsername, but it filters on the primary key, so at most one row can
   * match. A missing id gives null.
   */
  public override suspend fun getUserById(id: String): UserEntity? {
    val _sql: String = "SELECT * FROM users WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPasswordHash: Int = getColumnIndexOrThrow(_stmt, "passwordHash")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsDefaultPassword: Int = getColumnIndexOrThrow(_stmt, "isDefaultPassword")
        val _columnIndexOfLastPasswordChange: Int = getColumnIndexOrThrow(_stmt, "lastPasswordChange")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPasswordHash: String
          _tmpPasswordHash = _stmt.getText(_columnIndexOfPasswordHash)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsDefaultPassword: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDefaultPassword).toInt()
          _tmpIsDefaultPassword = _tmp_1 != 0
          val _tmpLastPasswordChange: Long?
          if (_stmt.isNull(_columnIndexOfLastPasswordChange)) {
            _tmpLastPasswordChange = null
          } else {
            _tmpLastPasswordChange = _stmt.getLong(_columnIndexOfLastPasswordChange)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = UserEntity(_tmpId,_tmpUsername,_tmpPasswordHash,_tmpFullName,_tmpPhone,_tmpRole,_tmpIsActive,_tmpIsDefaultPassword,_tmpLastPasswordChange,_tmpCreatedAt,_tmpUpdatedAt)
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
   * createFlow runs the query when the flow is collected, and runs it again whenever the listed
   * "users" table is invalidated by a write through this database. Each run emits a complete new
   * list, and an empty table emits an empty list.
   */
  public override fun getAllUsers(): Flow<List<UserEntity>> {
    // ORDER BY uses SQLite's default BINARY collation, which compares bytes. Uppercase letters
    // therefore sort before lowercase, so "Zed" comes before "adam".
    val _sql: String = "SELECT * FROM users ORDER BY username ASC"
    return createFlow(__db, false, arrayOf("users")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPasswordHash: Int = getColumnIndexOrThrow(_stmt, "passwordHash")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsDefaultPassword: Int = getColumnIndexOrThrow(_stmt, "isDefaultPassword")
        val _columnIndexOfLastPasswordChange: Int = getColumnIndexOrThrow(_stmt, "lastPasswordChange")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // A fresh list is built on every run. Rows are appended in cursor order, so the list keeps
        // the ORDER BY order.
        val _result: MutableList<UserEntity> = mutableListOf()
        // The loop stops when step returns false. Zero rows gives an empty list, never null.
        while (_stmt.step()) {
          val _item: UserEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPasswordHash: String
          _tmpPasswordHash = _stmt.getText(_columnIndexOfPasswordHash)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsDefaultPassword: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDefaultPassword).toInt()
          _tmpIsDefaultPassword = _tmp_1 != 0
          val _tmpLastPasswordChange: Long?
          if (_stmt.isNull(_columnIndexOfLastPasswordChange)) {
            _tmpLastPasswordChange = null
          } else {
            _tmpLastPasswordChange = _stmt.getLong(_columnIndexOfLastPasswordChange)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = UserEntity(_tmpId,_tmpUsername,_tmpPasswordHash,_tmpFullName,_tmpPhone,_tmpRole,_tmpIsActive,_tmpIsDefaultPassword,_tmpLastPasswordChange,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query as getAllUsers once, on a read-only connection, and returns a snapshot
   * that does not update after later writes.
   */
  public override suspend fun getAllUsersList(): List<UserEntity> {
    val _sql: String = "SELECT * FROM users ORDER BY username ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfPasswordHash: Int = getColumnIndexOrThrow(_stmt, "passwordHash")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfIsDefaultPassword: Int = getColumnIndexOrThrow(_stmt, "isDefaultPassword")
        val _columnIndexOfLastPasswordChange: Int = getColumnIndexOrThrow(_stmt, "lastPasswordChange")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<UserEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpPasswordHash: String
          _tmpPasswordHash = _stmt.getText(_columnIndexOfPasswordHash)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpIsDefaultPassword: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDefaultPassword).toInt()
          _tmpIsDefaultPassword = _tmp_1 != 0
          val _tmpLastPasswordChange: Long?
          if (_stmt.isNull(_columnIndexOfLastPasswordChange)) {
            _tmpLastPasswordChange = null
          } else {
            _tmpLastPasswordChange = _stmt.getLong(_columnIndexOfLastPasswordChange)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = UserEntity(_tmpId,_tmpUsername,_tmpPasswordHash,_tmpFullName,_tmpPhone,_tmpRole,_tmpIsActive,_tmpIsDefaultPassword,_tmpLastPasswordChange,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The arguments false and true ask for a writable connection inside a transaction. A successful
   * write marks the users table changed, so collectors of getAllUsers receive a fresh list.
   */
  public override suspend fun insertUser(user: UserEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserEntity.insert(_connection, user)
  }

  /**
   * The whole list is inserted in one transaction, so a failure on any row keeps none of them. An
   * empty list inserts nothing. Because of OR REPLACE, two entries with the same id leave only the
   * later one.
   */
  public override suspend fun insertUsers(users: List<UserEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserEntity.insert(_connection, users)
  }

  /**
   * handle binds and runs the UPDATE for this one entity. The number of affected rows it reports
   * is dropped, so an unknown id is indistinguishable from success.
   */
  public override suspend fun updateUser(user: UserEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserEntity.handle(_connection, user)
  }

  /**
   * Matches on username, not id: every row with that username is changed, and none matching is not
   * an error. Only passwordHash, isDefaultPassword and lastPasswordChange are written.
   */
  public override suspend fun updatePassword(
    username: String,
    passwordHash: String,
    timestamp: Long,
  ) {
    // isDefaultPassword is set by the literal 0 rather than a parameter, so any password change
    // through this method clears the flag. The timestamp goes into lastPasswordChange.
    val _sql: String = "UPDATE users SET passwordHash = ?, isDefaultPassword = 0, lastPasswordChange = ? WHERE username = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind indices follow the placeholder order: 1 is the new hash, 2 is the timestamp, 3 is
        // the username in the WHERE clause.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, passwordHash)
        _argIndex = 2
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 3
        _stmt.bindText(_argIndex, username)
        // One step executes the UPDATE. It returns no rows, and the step's result is not checked.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every UserEntity field is a String, Boolean or Long that the adapters bind
     * directly, with no type converter needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
