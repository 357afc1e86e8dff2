/*
 * Room entity for the sync_logs table: the outcome of one sync run, stamped with its time.
 */
package com.example.shopmanger.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sync_logs")
data class SyncLogEntity(
    @PrimaryKey val id: String,
    val syncType: String,
    val status: String,
    val recordsSynced: Int,
    val errorMessage: String? = null,
    val syncTimestamp: Long = System.currentTimeMillis()
)
