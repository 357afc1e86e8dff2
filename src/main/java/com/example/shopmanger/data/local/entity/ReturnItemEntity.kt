/*
 * Holds one returned line, tied to its return by returnId; totalRefund is stored as given, not
 * derived.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "return_items")
data class ReturnItemEntity(
    @PrimaryKey val id: String,
    val returnId: String,
    val productId: String?,
    val variantId: String?,
    val quantity: Int,
    val unitPrice: Double,
    val totalRefund: Double,
    val returnAction: String = "RESTOCK",
    val isSynced: Boolean = false
)
