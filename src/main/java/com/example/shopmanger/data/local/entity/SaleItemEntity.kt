/*
 * Room entity for the sale_items table: one line of a sale, tied to it by saleId; totalPrice is
 * stored as given, not derived.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sale_items")
data class SaleItemEntity(
    @PrimaryKey val id: String,
    val saleId: String,
    val productId: String,
    val variantId: String,
    val productName: String,
    val size: String,
    val color: String,
    val quantity: Int,
    val unitPrice: Double,
    val discount: Double = 0.0,
    val taxRate: Double,
    val totalPrice: Double,
    val isSynced: Boolean = false
)
