/*
 * Shop owner profile that Gson writes with snake_case keys for full_name and shop_name and also
 * reads from camelCase keys.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, with role set to OWNER.
 */
data class OwnerDto(
    val id: String = "",
    val username: String = "",
    @SerializedName(value = "full_name", alternate = ["fullName"])
    val fullName: String = "",
    val email: String = "",
    val phone: String = "",
    val role: String = "OWNER",
    @SerializedName(value = "shop_name", alternate = ["shopName"])
    val shopName: String = ""
)
