/*
 * Room entity for the sales table, keyed by id: one bill with its customer, amounts, payment and
 * cashier. subtotal is the amount before discount and tax; totalAmount is the grand total.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The field order is the column order that SaleDao_Impl binds and reads, so it must not change.
 * Rows start unsynced.
 */
@Entity(tableName = "sales")
data class SaleEntity(
    @PrimaryKey val id: String,
    val billNumber: String,
    val customerId: String?,
    val customerName: String = "Walk-in Customer",
    val customerPhone: String = "",
    val subtotal: Double,
    val discountAmount: Double = 0.0,
    val discountPercent: Double = 0.0,
    val taxAmount: Double = 0.0,
    val totalAmount: Double,
    val paymentMode: String = "CASH",
    val paymentStatus: String = "COMPLETED",
    val cashierId: String? = null,
    val cashierName: String = "Staff",
    val saleDate: Long = System.currentTimeMillis(),
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false
)
