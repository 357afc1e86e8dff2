/*
 * Holds one line of a purchase, tied to it by purchaseId; totalCost is stored as given, not
 * derived.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchase_items")
data class PurchaseItemEntity(
    @PrimaryKey val id: String,
    val purchaseId: String,
    val productId: String?,
    val variantId: String?,
    val quantity: Int,
    val unitCost: Double,
    val totalCost: Double,
    val isSynced: Boolean = false
)
