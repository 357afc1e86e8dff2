/*
 * Holds one line of a purchase, tied to its header through purchaseId, for Gson exchange with the
 * remote API using snake_case or camelCase keys.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Quantity defaults to 1 and both costs to 0.0; totalCost is stored as given and is not derived
 * here from quantity times unitCost.
 */
data class PurchaseItemDto(
    val id: String,
    @SerializedName("purchase_id", alternate = ["purchaseId"]) val purchaseId: String,
    @SerializedName("product_id", alternate = ["productId"]) val productId: String? = null,
    @SerializedName("variant_id", alternate = ["variantId"]) val variantId: String? = null,
    val quantity: Int = 1,
    @SerializedName("unit_cost", alternate = ["unitCost"]) val unitCost: Double = 0.0,
    @SerializedName("total_cost", alternate = ["totalCost"]) val totalCost: Double = 0.0
)
