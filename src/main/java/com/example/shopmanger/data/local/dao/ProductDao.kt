/*
 * Declares Room queries for the products table. A user delete does not remove a row; it sets
 * isActive to 0, and every read hides such rows. Edits are tracked by isSynced:
 * getUnsyncedProducts picks rows still at 0, and markProductsSynced sets the given ids to 1.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.shopmanger.data.local.entity.ProductEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {
    @Query("SELECT * FROM products WHERE isActive = 1 ORDER BY createdAt DESC")
    fun getAllProducts(): Flow<List<ProductEntity>>

    @Query("SELECT * FROM products WHERE isActive = 1")
    suspend fun getAllProductsList(): List<ProductEntity>

    @Query("SELECT * FROM products WHERE barcode = :barcode AND isActive = 1 LIMIT 1")
    suspend fun getProductByBarcode(barcode: String): ProductEntity?

    @Query("SELECT * FROM products WHERE id = :id AND isActive = 1")
    suspend fun getProductById(id: String): ProductEntity?

    @Query("SELECT * FROM products WHERE name LIKE '%' || :query || '%' AND isActive = 1 ORDER BY name ASC")
    fun searchProducts(query: String): Flow<List<ProductEntity>>

    @Query("SELECT * FROM products WHERE categoryId = :categoryId AND isActive = 1 ORDER BY createdAt DESC")
    fun getProductsByCategory(categoryId: String): Flow<List<ProductEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProduct(product: ProductEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProducts(products: List<ProductEntity>)

    /**
     * Writes every column from the passed entity, so isSynced and updatedAt are stored
     * exactly as the caller set them.
     */
    @Update
    suspend fun updateProduct(product: ProductEntity)

    /**
     * The default timestamp is evaluated at each call; the row stays in the table until
     * deleteProductPermanently removes it.
     */
    @Query("UPDATE products SET isActive = 0, isSynced = 0, updatedAt = :timestamp WHERE id = :id")
    suspend fun softDeleteProduct(id: String, timestamp: Long = System.currentTimeMillis())

    @Query("DELETE FROM products WHERE id = :id")
    suspend fun deleteProductPermanently(id: String)

    @Query("SELECT * FROM products WHERE isSynced = 0")
    suspend fun getUnsyncedProducts(): List<ProductEntity>

    /**
     * Room expands the list into one placeholder per id; an id that matches no row is skipped.
     */
    @Query("UPDATE products SET isSynced = 1 WHERE id IN (:ids)")
    suspend fun markProductsSynced(ids: List<String>)

    @Query("DELETE FROM products")
    suspend fun deleteAllProducts()
}
