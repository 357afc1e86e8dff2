/*
 * Result of checking a one-time code. Token, user and subscription are nullable and default to
 * null.
 */
package com.example.shopmanger.data.remote.dto

data class VerifyOtpResponse(
    val success: Boolean,
    val isNewUser: Boolean = false,
    val message: String,
    val token: String? = null,
    val user: UserDto? = null,
    val subscription: SubscriptionDto? = null
)
