/*
 * Category record read from JSON by Gson, where each annotated field accepts either its snake_case
 * or camelCase key, so both spellings fill the same property.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

data class CategoryDto(
    val id: String,
    @SerializedName(value = "parent_id", alternate = ["parentId"])
    val parent_id: String? = null,
    val name: String,
    val slug: String,
    @SerializedName(value = "gender_section", alternate = ["genderSection"])
    val gender_section: String = "Other",
    val description: String = "",
    @SerializedName(value = "display_order", alternate = ["displayOrder"])
    val display_order: Int = 0
)
