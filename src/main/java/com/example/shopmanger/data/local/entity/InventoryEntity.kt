/*
 * Stock quantity for one variant; isSynced defaults to true and both timestamps to construction
 * time.
 */
package com.example.shopmanger.data.local.entity

data class InventoryEntity(
    val id: String,
    val variantId: String,
    val quantity: Int,
    val lastCountedAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = true
)
