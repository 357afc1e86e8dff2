package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Audit log entry recording an action performed on an entity.
 *
 * @param id Unique ID for this log entry.
 * @param userId The user who performed the action.
 * @param action The action performed.
 * @param entityName Name of the affected entity type.
 * @param entityId The ID of the affected entity.
 * @param details Optional human-readable details.
 * @param timestamp Epoch millis when the action was recorded.
 */
@Entity(tableName = "audit_logs")
data class AuditLogEntity(
    @PrimaryKey val id: String,
    val userId: String?,
    val action: String,
    val entityName: String,
    val entityId: String?,
    val details: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
