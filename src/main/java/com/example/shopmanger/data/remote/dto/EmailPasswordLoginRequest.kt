/*
 * Request body for email and password login.
 */
package com.example.shopmanger.data.remote.dto

data class EmailPasswordLoginRequest(
    val email: String,
    val password: String
)
