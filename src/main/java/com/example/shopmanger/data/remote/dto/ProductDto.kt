/*
 * Describes a product as it travels to and from the remote API through Gson, accepting either
 * snake_case or camelCase keys on input and always writing each field under its snake_case name.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * When Kotlin code builds one without these arguments, both prices default to 0.0, the stock alert
 * threshold to 5, the product to active and both timestamps to 0.
 */
data class ProductDto(
    val id: String,
    @SerializedName("category_id", alternate = ["categoryId"]) val category_id: String? = null,
    val name: String,
    val sku: String,
    val barcode: String? = null,
    val brand: String? = null,
    val description: String? = null,
    @SerializedName("purchase_price", alternate = ["purchasePrice"]) val purchase_price: Double = 0.0,
    @SerializedName("selling_price", alternate = ["sellingPrice"]) val selling_price: Double = 0.0,
    @SerializedName("min_stock_alert", alternate = ["minStockAlert"]) val min_stock_alert: Int = 5,
    @SerializedName("image_uri", alternate = ["imageUri"]) val image_uri: String? = null,
    @SerializedName("is_active", alternate = ["isActive"]) val is_active: Boolean = true,
    @SerializedName("created_at", alternate = ["createdAt"]) val created_at: Long = 0,
    @SerializedName("updated_at", alternate = ["updatedAt"]) val updated_at: Long = 0
)
