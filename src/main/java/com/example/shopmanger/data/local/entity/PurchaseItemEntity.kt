/*
 * Holds one line of a purchase, tied to it by purchaseId; totalCost is stored as given, not
 * derived.
 */
package com.example.shopmanger.data.local.entity

data class PurchaseItemEntity(
    val id: String,
    val purchaseId: String,
    val productId: String?,
    val variantId: String?,
    val quantity: Int,
    val unitCost: Double,
    val totalCost: Double,
    val isSynced: Boolean = false
)
