/*
 * Payment amount linked to a sale by saleId; paymentDate defaults to construction time and
 * isSynced to false.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "payments")
data class PaymentEntity(
    @PrimaryKey val id: String,
    val saleId: String,
    val paymentMode: String,
    val amount: Double,
    val referenceNumber: String? = null,
    val paymentDate: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false
)
