package com.example.shopmanger.data.remote.dto

/**
 * Request body for trial registration
 */
data class RegisterTrialRequest(
    val email: String,
    val fullName: String,
    val shopName: String,
    val password: String,
    val phone: String? = null
)
