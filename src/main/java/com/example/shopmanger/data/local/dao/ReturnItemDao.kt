/*
 * Declares Room queries for return_items rows grouped by returnId: reads for one return or many, a
 * full dump, a bulk insert that replaces conflicting rows, and a delete of every row.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.ReturnItemEntity

@Dao
interface ReturnItemDao {

    @Query("SELECT * FROM return_items WHERE returnId = :returnId")
    suspend fun getItemsForReturn(returnId: String): List<ReturnItemEntity>

    /**
     * Room expands `:returnIds` into one placeholder per list element, so items for several
     * returns load in a single query.
     */
    @Query("SELECT * FROM return_items WHERE returnId IN (:returnIds)")
    suspend fun getItemsForReturns(returnIds: List<String>): List<ReturnItemEntity>

    @Query("SELECT * FROM return_items")
    suspend fun getAllReturnItems(): List<ReturnItemEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReturnItems(items: List<ReturnItemEntity>)

    @Query("DELETE FROM return_items")
    suspend fun deleteAllReturnItems()
}
