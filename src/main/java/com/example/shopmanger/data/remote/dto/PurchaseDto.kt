/*
 * Carries a purchase invoice header between Gson and the remote API; each multi-word field reads
 * either its snake_case or camelCase key and is written under the snake_case one.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without the optional arguments, a purchase counts as PAID, with a zero
 * total and a purchase date of 0.
 */
data class PurchaseDto(
    val id: String,
    @SerializedName("invoice_number", alternate = ["invoiceNumber"]) val invoiceNumber: String,
    @SerializedName("supplier_id", alternate = ["supplierId"]) val supplierId: String? = null,
    @SerializedName("purchase_date", alternate = ["purchaseDate"]) val purchaseDate: Long = 0,
    @SerializedName("total_amount", alternate = ["totalAmount"]) val totalAmount: Double = 0.0,
    @SerializedName("payment_status", alternate = ["paymentStatus"]) val paymentStatus: String = "PAID",
    val notes: String? = null,
    @SerializedName("created_at", alternate = ["createdAt"]) val createdAt: Long = 0
)
