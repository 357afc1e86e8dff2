/*
 * Request body asking the backend to email a one-time code to the given address.
 */
package com.example.shopmanger.data.remote.dto

data class SendOtpRequest(
    val email: String
)
