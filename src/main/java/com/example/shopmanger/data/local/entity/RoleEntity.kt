/*
 * Describes a named role; permissions stay one string, not a list, so callers must parse it.
 */
package com.example.shopmanger.data.local.entity

data class RoleEntity(
    val roleName: String,
    val description: String,
    val permissionsJson: String = "[]" // Permissions stored as a JSON array
)
