/*
 * Holds one line item of a sale, linked to its sale by saleId and read by Gson from snake_case or
 * camelCase keys.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every amount is stored as given: nothing here derives totalPrice from quantity, unitPrice,
 * discount or taxRate, so callers keep them consistent.
 */
data class SaleItemDto(
    val id: String,
    @SerializedName(value = "sale_id", alternate = ["saleId"]) val saleId: String,
    @SerializedName(value = "product_id", alternate = ["productId"]) val productId: String? = null,
    @SerializedName(value = "variant_id", alternate = ["variantId"]) val variantId: String? = null,
    @SerializedName(value = "product_name", alternate = ["productName"]) val productName: String = "Item",
    val size: String = "-",
    val color: String = "-",
    val quantity: Int = 1,
    @SerializedName(value = "unit_price", alternate = ["unitPrice"]) val unitPrice: Double = 0.0,
    val discount: Double = 0.0,
    @SerializedName(value = "tax_rate", alternate = ["taxRate"]) val taxRate: Double = 5.0,
    @SerializedName(value = "total_price", alternate = ["totalPrice"]) val totalPrice: Double = 0.0
)
