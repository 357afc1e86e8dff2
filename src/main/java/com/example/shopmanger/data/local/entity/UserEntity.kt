/*
 * Room entity for the users table, keyed by id: a local account with its SHA-256 password hash,
 * display name, phone, role and active flag. The password and timestamp fields have defaults, so
 * callers pass only the account details.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * role is a free string such as "OWNER". lastPasswordChange stays null until a local password
 * reset stamps it.
 */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: String,
    val username: String,
    val passwordHash: String,
    val fullName: String,
    val phone: String,
    val role: String,
    val isActive: Boolean,
    val isDefaultPassword: Boolean = false,
    val lastPasswordChange: Long? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
