/*
 * Implements SyncLogDao on Room: an insert adapter writes SyncLogEntity rows into sync_logs, and a
 * query maps the newest rows back into entities. insertLog runs the adapter in a suspending write
 * transaction, while getRecentLogs returns a Flow that re-runs its query whenever Room reports a
 * change to sync_logs. Both methods go through the RoomDatabase given to the constructor, which
 * owns the connections.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.SyncLogEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class SyncLogDao_Impl(
  __db: RoomDatabase,
) : SyncLogDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSyncLogEntity: EntityInsertAdapter<SyncLogEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSyncLogEntity = object : EntityInsertAdapter<SyncLogEntity>() {
      // INSERT OR REPLACE means a row whose id already exists is overwritten instead of raising a
      // conflict; the six placeholders must stay in step with the bind indices below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sync_logs` (`id`,`syncType`,`status`,`recordsSynced`,`errorMessage`,`syncTimestamp`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SyncLogEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.syncType)
        statement.bindText(3, entity.status)
        // recordsSynced is widened from Int for bindLong and narrowed back with toInt() when read.
        statement.bindLong(4, entity.recordsSynced.toLong())
        val _tmpErrorMessage: String? = entity.errorMessage
        // A null errorMessage is bound as SQL NULL, which the read side turns back into null
        // through isNull.
        if (_tmpErrorMessage == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpErrorMessage)
        }
        statement.bindLong(6, entity.syncTimestamp)
      }
    }
  }

  public override suspend fun insertLog(log: SyncLogEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfSyncLogEntity.insert(_connection, log)
    }
  }

  public override fun getRecentLogs(): Flow<List<SyncLogEntity>> {
    // Newest first and capped at 50: with 80 stored logs, only the 50 with the largest
    // syncTimestamp are emitted.
    val _sql: String = "SELECT * FROM sync_logs ORDER BY syncTimestamp DESC LIMIT 50"
    return createFlow(__db, false, arrayOf("sync_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name once before the loop, so the column order of SELECT * does not
        // matter; a missing column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSyncType: Int = getColumnIndexOrThrow(_stmt, "syncType")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfRecordsSynced: Int = getColumnIndexOrThrow(_stmt, "recordsSynced")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _columnIndexOfSyncTimestamp: Int = getColumnIndexOrThrow(_stmt, "syncTimestamp")
        val _result: MutableList<SyncLogEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SyncLogEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSyncType: String
          _tmpSyncType = _stmt.getText(_columnIndexOfSyncType)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpRecordsSynced: Int
          _tmpRecordsSynced = _stmt.getLong(_columnIndexOfRecordsSynced).toInt()
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          val _tmpSyncTimestamp: Long
          _tmpSyncTimestamp = _stmt.getLong(_columnIndexOfSyncTimestamp)
          _item = SyncLogEntity(_tmpId,_tmpSyncType,_tmpStatus,_tmpRecordsSynced,_tmpErrorMessage,_tmpSyncTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement even if reading a row throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to a String, Int or Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
