/*
 * Room entity for the suppliers table, keyed by id; email defaults to empty, and new rows start
 * unsynced.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "suppliers")
data class SupplierEntity(
    @PrimaryKey val id: String,
    val name: String,
    val phone: String,
    val email: String = "",
    val gstin: String,
    val address: String,
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false
)
