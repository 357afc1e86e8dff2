/*
 * Expense entry decoded from JSON, where the date, payment mode, recorder and creation fields take
 * snake_case or camelCase keys, and paymentMode falls back to CASH.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ExpenseDto(
    val id: String,
    val category: String,
    val title: String,
    val amount: Double = 0.0,
    @SerializedName(value = "expense_date", alternate = ["expenseDate"])
    val expenseDate: Long = 0L,
    @SerializedName(value = "payment_mode", alternate = ["paymentMode"])
    val paymentMode: String = "CASH",
    @SerializedName(value = "recorded_by", alternate = ["recordedBy"])
    val recordedBy: String? = null,
    val notes: String? = null,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val createdAt: Long = 0L
)
