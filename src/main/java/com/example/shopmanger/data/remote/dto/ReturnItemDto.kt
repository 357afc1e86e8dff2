/*
 * Describes one returned line item, tied to its parent return record through returnId, with Gson
 * reading each multiword field from its snake_case or camelCase key.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Only quantity uses a single JSON key; productId and variantId may be null, and returnAction
 * defaults to RESTOCK.
 */
data class ReturnItemDto(
    val id: String,
    @SerializedName(value = "return_id", alternate = ["returnId"])
    val returnId: String,
    @SerializedName(value = "product_id", alternate = ["productId"])
    val productId: String? = null,
    @SerializedName(value = "variant_id", alternate = ["variantId"])
    val variantId: String? = null,
    val quantity: Int = 1,
    @SerializedName(value = "unit_price", alternate = ["unitPrice"])
    val unitPrice: Double = 0.0,
    @SerializedName(value = "total_refund", alternate = ["totalRefund"])
    val totalRefund: Double = 0.0,
    @SerializedName(value = "return_action", alternate = ["returnAction"])
    val returnAction: String = "RESTOCK"
)
