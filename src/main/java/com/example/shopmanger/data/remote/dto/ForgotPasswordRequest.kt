/*
 * Password reset body with a username, an optional phone, and new_password serialized under that
 * exact name.
 */
package com.example.shopmanger.data.remote.dto

data class ForgotPasswordRequest(val username: String, val phone: String? = null, val new_password: String)
