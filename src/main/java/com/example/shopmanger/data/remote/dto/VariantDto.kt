/*
 * Holds one product variant as exchanged with the remote API through Gson. Each multi-word field
 * reads either its snake_case or camelCase JSON key and is always written back under the
 * snake_case name.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin code without them, prices, stock and timestamps default to zero and the
 * low-stock alert threshold to 2.
 */
data class VariantDto(
    val id: String,
    @SerializedName(value = "product_id", alternate = ["productId"])
    val product_id: String,
    val size: String,
    val color: String,
    val sku: String,
    val barcode: String? = null,
    @SerializedName(value = "purchase_price", alternate = ["purchasePrice"])
    val purchase_price: Double = 0.0,
    @SerializedName(value = "selling_price", alternate = ["sellingPrice"])
    val selling_price: Double = 0.0,
    @SerializedName(value = "current_stock", alternate = ["currentStock"])
    val current_stock: Int = 0,
    @SerializedName(value = "min_stock_alert", alternate = ["minStockAlert"])
    val min_stock_alert: Int = 2,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val created_at: Long = 0L,
    @SerializedName(value = "updated_at", alternate = ["updatedAt"])
    val updated_at: Long = 0L
)
