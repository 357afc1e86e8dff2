/*
 * Declares Room queries for sale_items rows keyed by saleId: reads for one sale or many, a bulk
 * insert that replaces conflicting rows, a full dump and a delete of every row.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.SaleItemEntity

@Dao
interface SaleItemDao {

    @Query("SELECT * FROM sale_items WHERE saleId = :saleId")
    suspend fun getItemsForSale(saleId: String): List<SaleItemEntity>

    /**
     * `:saleIds` expands to one placeholder per element, so items for many sales are fetched in
     * one query.
     */
    @Query("SELECT * FROM sale_items WHERE saleId IN (:saleIds)")
    suspend fun getItemsForSales(saleIds: List<String>): List<SaleItemEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSaleItems(items: List<SaleItemEntity>)

    @Query("SELECT * FROM sale_items")
    suspend fun getAllSaleItems(): List<SaleItemEntity>

    @Query("DELETE FROM sale_items")
    suspend fun deleteAllSaleItems()
}
