/*
 * Room entity for the categories table, keyed by id; every other field has a default except name,
 * slug and genderSection.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val parentId: String? = null,
    val name: String,
    val slug: String, // URL safe version
    val genderSection: String,
    val description: String = "",
    val displayOrder: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = true
)
