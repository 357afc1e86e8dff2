/*
 * Saved printer connection settings; unless given, the type is BLUETOOTH, port 9100 and paper
 * width MM_58, and the printer is active but not the default.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "printers")
data class PrinterConfigEntity(
    @PrimaryKey val id: String,
    val name: String,
    val printerType: String = "BLUETOOTH",
    val address: String,
    val port: Int = 9100,
    val paperWidth: String = "MM_58",
    val isDefault: Boolean = false,
    val isActive: Boolean = true,
    val createdAt: Long = System.currentTimeMillis()
)
