package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Supplier DTO for API response
 * Note: the creation time is read from 'created_at' or 'createdAt'
 */
data class SupplierDto(
    val id: String,
    val name: String,
    val phone: String? = null,
    val email: String? = null,
    val gstin: String? = null,
    val address: String? = null,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val created_at: Long = 0L
)
