/*
 * Room row for one purchase invoice with an optional supplier and a caller-supplied total; payment
 * status is a plain string defaulting to PAID, and rows start unsynced.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchases")
data class PurchaseEntity(
    @PrimaryKey val id: String,
    val invoiceNumber: String,
    val supplierId: String?,
    val purchaseDate: Long = System.currentTimeMillis(),
    val totalAmount: Double,
    val paymentStatus: String = "PAID",
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false
)
