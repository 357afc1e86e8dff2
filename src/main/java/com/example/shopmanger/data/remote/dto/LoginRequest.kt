/*
 * Request body for username and password login.
 */
package com.example.shopmanger.data.remote.dto

data class LoginRequest(
    val username: String,
    val password: String
)
