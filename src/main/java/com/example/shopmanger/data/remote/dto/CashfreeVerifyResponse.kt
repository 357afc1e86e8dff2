/*
 * Verification reply that pairs a success flag and message with the resulting subscription.
 */
package com.example.shopmanger.data.remote.dto

data class CashfreeVerifyResponse(
    val success: Boolean,
    val message: String,
    val subscription: SubscriptionDto
)
