/*
 * Immutable expense record; unless given, both timestamps come from the clock at construction,
 * payment mode is CASH, and isSynced is false.
 */
package com.example.shopmanger.data.local.entity

data class ExpenseEntity(
    val id: String,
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
