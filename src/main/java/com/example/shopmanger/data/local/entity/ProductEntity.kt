/*
 * Room row for one product, keyed by a caller-supplied String id, with defaults for prices, alert
 * threshold, timestamps and sync flag.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * Barcodes are unique across products, but SQLite still allows many rows with a null barcode.
 */
@Entity(
    tableName = "products",
    indices = [Index(value = ["barcode"], unique = true)]
)
data class ProductEntity(
    @androidx.room.PrimaryKey val id: String,
    val categoryId: String?,
    val name: String,
    val sku: String,
    val barcode: String?,
    val brand: String,
    val description: String = "",
    val purchasePrice: Double = 0.0,
    val sellingPrice: Double = 0.0,
    val minStockAlert: Int = 5,
    val imageUri: String? = null,
    val isActive: Boolean = true,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = true
)
