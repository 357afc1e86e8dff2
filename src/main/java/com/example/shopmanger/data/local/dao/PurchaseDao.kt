/*
 * Declares Room queries for purchase rows. Reads return every row whatever its isSynced. Sync
 * follows the same pattern as products: rows still at isSynced 0 are listed until
 * markPurchasesSynced sets them to 1.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.shopmanger.data.local.entity.PurchaseEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PurchaseDao {
    /**
     * Newest first by the purchaseDate column; the List variant below has no ordering.
     */
    @Query("SELECT * FROM purchases ORDER BY purchaseDate DESC")
    fun getAllPurchases(): Flow<List<PurchaseEntity>>

    @Query("SELECT * FROM purchases")
    suspend fun getAllPurchasesList(): List<PurchaseEntity>

    @Query("SELECT * FROM purchases WHERE id = :id")
    suspend fun getPurchaseById(id: String): PurchaseEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(purchase: PurchaseEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchases(purchases: List<PurchaseEntity>)

    @Query("SELECT * FROM purchases WHERE isSynced = 0")
    suspend fun getUnsyncedPurchases(): List<PurchaseEntity>

    @Query("UPDATE purchases SET isSynced = 1 WHERE id IN (:ids)")
    suspend fun markPurchasesSynced(ids: List<String>)

    @Query("DELETE FROM purchases")
    suspend fun deleteAllPurchases()
}
