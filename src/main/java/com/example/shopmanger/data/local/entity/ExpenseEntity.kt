/*
 * Immutable expense record; unless given, both timestamps come from the clock at construction,
 * payment mode is CASH, and isSynced is false.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "expenses")
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val category: String,
    val title: String,
    val amount: Double,
    val expenseDate: Long = System.currentTimeMillis(),
    val paymentMode: String = "CASH",
    val recordedBy: String? = null,
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false
)
