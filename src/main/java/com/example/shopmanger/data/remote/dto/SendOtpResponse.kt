/*
 * Carries the outcome of an OTP send request, plus an optional devOtp.
 */
package com.example.shopmanger.data.remote.dto

data class SendOtpResponse(
    val success: Boolean,
    val message: String,
    val isExistingUser: Boolean = false,
    val devOtp: String? = null
)
