/*
 * Carries a shop's profile to and from JSON through Gson. Each renamed property is written under
 * its snake_case key, and is read from either the snake_case or the camelCase key.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Kotlin also gives a no-argument constructor, and any key
 * missing from the JSON leaves that property null.
 */
data class ShopProfileDto(
    @SerializedName(value = "shop_name", alternate = ["shopName"]) val shopName: String? = null,
    val tagline: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val gstin: String? = null,
    @SerializedName(value = "upi_id", alternate = ["upiId"]) val upiId: String? = null,
    @SerializedName(value = "invoice_prefix", alternate = ["invoicePrefix"]) val invoicePrefix: String? = null,
    @SerializedName(value = "footer_message", alternate = ["footerMessage"]) val footerMessage: String? = null,
    @SerializedName(value = "return_policy", alternate = ["returnPolicy"]) val returnPolicy: String? = null,
)
