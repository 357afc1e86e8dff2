/*
 * Login result: a success flag, with message, token and user left null when absent.
 */
package com.example.shopmanger.data.remote.dto

data class LoginResponse(
    val success: Boolean,
    val message: String? = null,
    val token: String? = null,
    val user: UserDto? = null
)
