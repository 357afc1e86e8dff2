/*
 * Declares Room queries for product variants, which carry the stock counts. Every stock or price
 * change sets isSynced to 0, so getUnsyncedVariants picks the row up until markVariantsSynced sets
 * it to 1.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.shopmanger.data.local.entity.ProductVariantEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ProductVariantDao {
    /**
     * Sorts by size then color as text, so sizes compare character by character: '10' sorts before
     * '8'.
     */
    @Query("SELECT * FROM product_variants WHERE productId = :productId ORDER BY size ASC, color ASC")
    fun getVariantsForProduct(productId: String): Flow<List<ProductVariantEntity>>

    @Query("SELECT * FROM product_variants WHERE productId = :productId")
    suspend fun getVariantsListForProduct(productId: String): List<ProductVariantEntity>

    @Query("SELECT * FROM product_variants ORDER BY currentStock ASC")
    fun getAllVariants(): Flow<List<ProductVariantEntity>>

    @Query("SELECT * FROM product_variants")
    suspend fun getAllVariantsList(): List<ProductVariantEntity>

    @Query("SELECT * FROM product_variants WHERE barcode = :barcode LIMIT 1")
    suspend fun getVariantByBarcode(barcode: String): ProductVariantEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVariant(variant: ProductVariantEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVariants(variants: List<ProductVariantEntity>)

    @Update
    suspend fun updateVariant(variant: ProductVariantEntity)

    /**
     * Overwrites stock with an absolute value, unlike the two relative updates below.
     */
    @Query("UPDATE product_variants SET currentStock = :newStock, isSynced = 0, updatedAt = :timestamp WHERE id = :variantId")
    suspend fun updateStock(variantId: String, newStock: Int, timestamp: Long = System.currentTimeMillis())

    /**
     * The addition happens inside one SQL statement, so the current value is never read into the
     * app first: stock 10 with qty 3 becomes 13.
     */
    @Query("UPDATE product_variants SET currentStock = currentStock + :qty, isSynced = 0, updatedAt = :timestamp WHERE id = :variantId")
    suspend fun incrementStock(variantId: String, qty: Int, timestamp: Long = System.currentTimeMillis())

    /**
     * No floor is applied: stock 2 with qty 3 stores -1, so any check for enough stock has to
     * happen before this call.
     */
    @Query("UPDATE product_variants SET currentStock = currentStock - :qty, isSynced = 0, updatedAt = :timestamp WHERE id = :variantId")
    suspend fun decrementStock(variantId: String, qty: Int, timestamp: Long = System.currentTimeMillis())

    /**
     * Removes every variant row of the product for good.
     */
    @Query("DELETE FROM product_variants WHERE productId = :productId")
    suspend fun deleteVariantsForProduct(productId: String)

    @Query("DELETE FROM product_variants WHERE id = :variantId")
    suspend fun deleteVariant(variantId: String)

    @Query("SELECT * FROM product_variants WHERE isSynced = 0")
    suspend fun getUnsyncedVariants(): List<ProductVariantEntity>

    /**
     * Room expands ids into one placeholder each; ids that match no row are ignored.
     */
    @Query("UPDATE product_variants SET isSynced = 1 WHERE id IN (:ids)")
    suspend fun markVariantsSynced(ids: List<String>)

    @Query("DELETE FROM product_variants")
    suspend fun deleteAllVariants()

    /**
     * Sets the same two prices on every variant row of the product in one statement.
     */
    @Query("UPDATE product_variants SET sellingPrice = :sellingPrice, purchasePrice = :purchasePrice, isSynced = 0, updatedAt = :timestamp WHERE productId = :productId")
    suspend fun updateVariantPricesForProduct(productId: String, sellingPrice: Double, purchasePrice: Double, timestamp: Long = System.currentTimeMillis())

    /**
     * Returns null for a missing id.
     */
    @Query("SELECT * FROM product_variants WHERE id = :id LIMIT 1")
    suspend fun getVariantById(id: String): ProductVariantEntity?

    @Query("SELECT * FROM product_variants WHERE productId = :productId AND LOWER(size) = LOWER(:size) AND LOWER(color) = LOWER(:color) LIMIT 1")
    suspend fun getVariantByProductSizeColor(productId: String, size: String, color: String): ProductVariantEntity?

    @Query("SELECT * FROM product_variants WHERE currentStock <= minStockAlert ORDER BY currentStock ASC")
    fun getLowStockVariants(): Flow<List<ProductVariantEntity>>
}
