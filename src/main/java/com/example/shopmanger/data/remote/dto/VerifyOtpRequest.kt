/*
 * Request body pairing an email address with the one-time code to check.
 */
package com.example.shopmanger.data.remote.dto

data class VerifyOtpRequest(
    val email: String,
    val otp: String
)
