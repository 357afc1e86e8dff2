/*
 * Declares Room access to `sync_logs`: a live view of the latest entries and a replacing insert.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.SyncLogEntity
import kotlinx.coroutines.flow.Flow

@androidx.room.Dao
public interface SyncLogDao {
  /**
   * Emits at most 50 logs, newest `syncTimestamp` first, and re-emits on changes.
   */
  @Query(value = "SELECT * FROM sync_logs ORDER BY syncTimestamp DESC LIMIT 50")
  public fun getRecentLogs(): Flow<List<SyncLogEntity>>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public suspend fun insertLog(log: SyncLogEntity)
}
