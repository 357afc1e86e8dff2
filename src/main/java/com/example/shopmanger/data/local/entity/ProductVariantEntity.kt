/*
 * Room row for one size and color variant, tied to a product by a plain productId string, with its
 * own prices and stock starting at 0.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Unique within this table only; null barcodes may repeat.
 */
@Entity(
    tableName = "product_variants",
    indices = [Index(value = ["barcode"], unique = true)]
)
data class ProductVariantEntity(
    @PrimaryKey val id: String,
    val productId: String,
    val size: String,
    val color: String,
    val sku: String,
    val barcode: String?,
    val purchasePrice: Double,
    val sellingPrice: Double,
    val currentStock: Int = 0,
    val minStockAlert: Int = 2,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = true
)
