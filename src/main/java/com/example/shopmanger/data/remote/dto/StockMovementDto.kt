/*
 * Carries one stock movement record to and from JSON through Gson. Each multi-word property is
 * written under its snake_case key and read from either key spelling.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default, so the other values may be left out when building one in Kotlin. Nothing
 * checks that newStock equals previousStock plus quantityChange; all three are stored as given.
 */
data class StockMovementDto(
    val id: String,
    @SerializedName(value = "product_id", alternate = ["productId"]) val productId: String? = null,
    @SerializedName(value = "variant_id", alternate = ["variantId"]) val variantId: String? = null,
    @SerializedName(value = "movement_type", alternate = ["movementType"]) val movementType: String = "ADJUSTMENT_ADD",
    @SerializedName(value = "quantity_change", alternate = ["quantityChange"]) val quantityChange: Int = 0,
    @SerializedName(value = "previous_stock", alternate = ["previousStock"]) val previousStock: Int = 0,
    @SerializedName(value = "new_stock", alternate = ["newStock"]) val newStock: Int = 0,
    @SerializedName(value = "reference_id", alternate = ["referenceId"]) val referenceId: String? = null,
    val notes: String? = null,
    @SerializedName(value = "created_at", alternate = ["createdAt"]) val createdAt: Long = 0L,
)
