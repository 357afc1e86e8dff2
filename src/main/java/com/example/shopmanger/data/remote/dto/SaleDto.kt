package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * DTOs map snake_case columns → Kotlin objects.
 * @SerializedName annotations match the snake_case names and accept camelCase as alternates.
 */

data class SaleDto(
    val id: String,
    @SerializedName(value = "bill_number", alternate = ["billNumber"]) val billNumber: String,
    @SerializedName(value = "customer_id", alternate = ["customerId"]) val customerId: String? = null,
    @SerializedName(value = "customer_name", alternate = ["customerName"]) val customerName: String = "Walk-in Customer",
    @SerializedName(value = "customer_phone", alternate = ["customerPhone"]) val customerPhone: String = "",
    val subtotal: Double = 0.0,
    @SerializedName(value = "discount_amount", alternate = ["discountAmount"]) val discountAmount: Double = 0.0,
    @SerializedName(value = "discount_percent", alternate = ["discountPercent"]) val discountPercent: Double = 0.0,
    @SerializedName(value = "tax_amount", alternate = ["taxAmount"]) val taxAmount: Double = 0.0,
    @SerializedName(value = "total_amount", alternate = ["totalAmount"]) val totalAmount: Double = 0.0,
    @SerializedName(value = "payment_mode", alternate = ["paymentMode"]) val paymentMode: String = "CASH",
    @SerializedName(value = "payment_status", alternate = ["paymentStatus"]) val paymentStatus: String = "COMPLETED",
    @SerializedName(value = "cashier_id", alternate = ["cashierId"]) val cashierId: String? = null,
    @SerializedName(value = "cashier_name", alternate = ["cashierName"]) val cashierName: String = "Staff",
    @SerializedName(value = "sale_date", alternate = ["saleDate"]) val saleDate: Long = 0L,
    val notes: String? = null,
    @SerializedName(value = "created_at", alternate = ["createdAt"]) val createdAt: Long = 0L
)
