/*
 * Records a return against an original bill, with refund amount and reason, and starts unsynced.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "returns")
data class ReturnEntity(
    @PrimaryKey val id: String,
    val returnNumber: String,
    val originalSaleId: String?,
    val billNumber: String, // The original bill being returned
    val customerId: String? = null,
    val refundAmount: Double,
    val returnReason: String,
    val actionType: String = "REFUND",
    val processedBy: String? = null,
    val returnDate: Long = System.currentTimeMillis(),
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false
)
