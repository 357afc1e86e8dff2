/*
 * Holds the reply to a sync push: success flag, message and synced count.
 */
package com.example.shopmanger.data.remote.dto

data class SyncPushResponse(
    val success: Boolean,
    val message: String,
    val synced_count: Int
)
