/*
 * Customer record decoded from JSON, where the purchase total and creation time accept either
 * snake_case or camelCase keys.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CustomerDto(
    val id: String,
    val name: String,
    val phone: String = "",
    val email: String = "",
    val address: String = "",
    @SerializedName(value = "total_purchases", alternate = ["totalPurchases"])
    val totalPurchases: Double = 0.0,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val createdAt: Long = 0L
)
