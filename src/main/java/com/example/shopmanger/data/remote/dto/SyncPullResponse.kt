/*
 * Wraps one sync pull: a success flag, server timestamp string and table data.
 */
package com.example.shopmanger.data.remote.dto

data class SyncPullResponse(
    val success: Boolean,
    val server_timestamp: String,
    val data: SyncPullData
)
