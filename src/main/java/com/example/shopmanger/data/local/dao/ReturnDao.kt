/*
 * Declares Room queries for the returns table: newest-first lists, both observed and one-shot,
 * lookup by id, unsynced rows, replace-on-conflict inserts, bulk sync marking and a full wipe.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.ReturnEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReturnDao {
    /**
     * The Flow emits a fresh list each time the returns table changes.
     */
    @Query("SELECT * FROM returns ORDER BY returnDate DESC")
    fun getAllReturns(): Flow<List<ReturnEntity>>

    @Query("SELECT * FROM returns ORDER BY returnDate DESC")
    suspend fun getAllReturnsList(): List<ReturnEntity>

    @Query("SELECT * FROM returns WHERE id = :id")
    suspend fun getReturnById(id: String): ReturnEntity?

    @Query("SELECT * FROM returns WHERE isSynced = 0")
    suspend fun getUnsyncedReturns(): List<ReturnEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReturn(returnEntity: ReturnEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReturns(returns: List<ReturnEntity>)

    /**
     * Sets isSynced to 1 for each listed id; ids that are not in the table are ignored.
     */
    @Query("UPDATE returns SET isSynced = 1 WHERE id IN (:ids)")
    suspend fun markReturnsSynced(ids: List<String>)

    @Query("DELETE FROM returns")
    suspend fun deleteAllReturns()
}
