/*
 * Printer setup record that Gson writes with snake_case keys and also reads from camelCase ones.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * id and name are required; the others default to a BLUETOOTH printer type, an empty address, port
 * 9100, MM_58 paper width, active but not default.
 */
data class PrinterDto(
    val id: String,
    val name: String,
    @SerializedName(value = "printer_type", alternate = ["printerType"]) val printerType: String = "BLUETOOTH",
    val address: String = "",
    val port: Int = 9100,
    @SerializedName(value = "paper_width", alternate = ["paperWidth"]) val paperWidth: String = "MM_58",
    @SerializedName(value = "is_default", alternate = ["isDefault"]) val isDefault: Boolean = false,
    @SerializedName(value = "is_active", alternate = ["isActive"]) val isActive: Boolean = true,
    @SerializedName(value = "created_at", alternate = ["createdAt"]) val createdAt: Long = 0L
)
