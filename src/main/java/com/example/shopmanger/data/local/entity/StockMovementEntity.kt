/*
 * Room entity for the stock_movements table: one ledger row of a stock change with the stock
 * before and after it. Rows start unsynced and stamped with the construction time.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * movementType holds a StockMovementType name such as SALE or ADJUSTMENT_ADD; referenceId points at
 * the sale, purchase or return that caused the change, when there is one.
 */
@Entity(tableName = "stock_movements")
data class StockMovementEntity(
    @PrimaryKey val id: String,
    val productId: String?,
    val variantId: String?,
    val movementType: String,
    val quantityChange: Int,
    val previousStock: Int,
    val newStock: Int,
    val referenceId: String? = null,
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false
)
