/*
 * Declares access to purchase_items, and Room builds the implementation from the annotated SQL: a
 * REPLACE bulk insert, full and per-purchase reads, and a full delete.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.PurchaseItemEntity

@Dao
interface PurchaseItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchaseItems(items: List<PurchaseItemEntity>)

    @Query("SELECT * FROM purchase_items")
    suspend fun getAllPurchaseItems(): List<PurchaseItemEntity>

    @Query("SELECT * FROM purchase_items WHERE purchaseId = :purchaseId")
    suspend fun getItemsForPurchase(purchaseId: String): List<PurchaseItemEntity>

    @Query("DELETE FROM purchase_items")
    suspend fun deleteAllPurchaseItems()

    /**
     * Room expands :purchaseIds into one placeholder per list element, like the IN list built by
     * hand in markPurchasesSynced.
     */
    @Query("SELECT * FROM purchase_items WHERE purchaseId IN (:purchaseIds)")
    suspend fun getItemsForPurchases(purchaseIds: List<String>): List<PurchaseItemEntity>
}
