/*
 * Declares Room queries for the sales table. The Flow-returning reads re-emit whenever sales
 * changes, while the suspend functions are one-shot reads and writes. isSynced links
 * getUnsyncedSales to markSalesSynced, and inserts replace conflicting rows.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.shopmanger.data.local.entity.SaleEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SaleDao {

    /**
     * BETWEEN includes both ends, so sales with saleDate exactly equal to startDate or endDate are
     * returned.
     */
    @Query("SELECT * FROM sales WHERE saleDate BETWEEN :startDate AND :endDate ORDER BY saleDate DESC")
    fun getSalesBetween(startDate: Long, endDate: Long): Flow<List<SaleEntity>>

    /**
     * No upper bound is applied, so any sale with saleDate at or after startOfDay is included.
     */
    @Query("SELECT * FROM sales WHERE saleDate >= :startOfDay ORDER BY saleDate DESC")
    fun getTodaySales(startOfDay: Long): Flow<List<SaleEntity>>

    @Query("SELECT * FROM sales ORDER BY saleDate DESC")
    fun getAllSales(): Flow<List<SaleEntity>>

    @Query("SELECT * FROM sales WHERE id = :id")
    suspend fun getSaleById(id: String): SaleEntity?

    @Query("SELECT * FROM sales WHERE billNumber = :billNumber LIMIT 1")
    suspend fun getSaleByBillNumber(billNumber: String): SaleEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSale(sale: SaleEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSales(sales: List<SaleEntity>)

    /**
     * Fetches the pending rows whose flag is 0. Passing their ids to markSalesSynced sets the flag
     * to 1, so they are not returned again.
     */
    @Query("SELECT * FROM sales WHERE isSynced = 0")
    suspend fun getUnsyncedSales(): List<SaleEntity>

    @Query("UPDATE sales SET isSynced = 1 WHERE id IN (:ids)")
    suspend fun markSalesSynced(ids: List<String>)

    /**
     * COUNT(*) always yields exactly one row, which is 0 on an empty table.
     */
    @Query("SELECT COUNT(*) FROM sales")
    suspend fun getTotalSalesCount(): Int

    @Query("SELECT * FROM sales")
    suspend fun getAllSalesList(): List<SaleEntity>

    @Query("DELETE FROM sales")
    suspend fun deleteAllSales()
}
