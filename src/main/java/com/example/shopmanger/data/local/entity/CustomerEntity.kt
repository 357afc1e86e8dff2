/*
 * Room entity for the customers table, keyed by id, with a unique index on phone.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Customer entity for tracking buyer information.
 *
 * Customer phone is the unique identifier.
 */
@Entity(
    tableName = "customers",
    indices = [
        Index(value = ["phone"], unique = true)
    ]
)
/**
 * Because of the unique phone index, the database rejects a second row with an equal phone under a
 * different id unless the insert replaces on conflict.
 */
data class CustomerEntity(
    @PrimaryKey val id: String,
    val name: String,
    val phone: String,
    val email: String = "",
    val address: String = "",
    val totalPurchases: Double = 0.0,
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = true
)
