/*
 * Declares Room queries for the stock_movements ledger: replacing inserts, live newest-first lists
 * for one variant or across all, a one-shot copy, the unsynced/mark-synced pair used for syncing,
 * and a full wipe.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.StockMovementEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StockMovementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMovement(movement: StockMovementEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMovements(movements: List<StockMovementEntity>)

    @Query("SELECT * FROM stock_movements WHERE variantId = :variantId ORDER BY createdAt DESC")
    fun getMovementsForVariant(variantId: String): Flow<List<StockMovementEntity>>

    /**
     * The newest `limit` movements, 50 unless given.
     */
    @Query("SELECT * FROM stock_movements ORDER BY createdAt DESC LIMIT :limit")
    fun getRecentMovements(limit: Int = 50): Flow<List<StockMovementEntity>>

    @Query("SELECT * FROM stock_movements")
    suspend fun getAllMovementsList(): List<StockMovementEntity>

    @Query("SELECT * FROM stock_movements WHERE isSynced = 0")
    suspend fun getUnsyncedMovements(): List<StockMovementEntity>

    @Query("UPDATE stock_movements SET isSynced = 1 WHERE id IN (:ids)")
    suspend fun markMovementsSynced(ids: List<String>)

    @Query("DELETE FROM stock_movements")
    suspend fun deleteAllMovements()
}
