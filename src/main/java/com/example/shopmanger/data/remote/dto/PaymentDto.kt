/*
 * Payment made against a sale; Gson writes snake_case keys and also accepts camelCase ones when
 * reading.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Only id and saleId lack defaults, so callers must supply them; the mode defaults to CASH.
 */
data class PaymentDto(
    val id: String,
    @SerializedName("sale_id", alternate = ["saleId"]) val saleId: String,
    @SerializedName("payment_mode", alternate = ["paymentMode"]) val paymentMode: String = "CASH",
    val amount: Double = 0.0,
    @SerializedName("reference_number", alternate = ["referenceNumber"]) val referenceNumber: String? = null,
    @SerializedName("payment_date", alternate = ["paymentDate"]) val paymentDate: Long = 0L
)
