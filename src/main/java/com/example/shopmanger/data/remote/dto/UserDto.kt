/*
 * Describes a user account as read from the remote API.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UserDto(
    val id: String,
    val username: String,
    val email: String? = null,
    @SerializedName(value = "full_name", alternate = ["fullName"])
    val fullName: String? = null,
    @SerializedName(value = "shop_name", alternate = ["shopName"])
    val shopName: String? = null,
    val phone: String? = null,
    val role: String = "OWNER",
    @SerializedName(value = "is_active", alternate = ["isActive"])
    val isActive: Boolean = true
)
