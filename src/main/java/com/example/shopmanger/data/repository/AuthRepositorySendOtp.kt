/*
 * Asks the backend to email a one-time code to a trimmed, lowercased address and wraps the reply
 * in a Result, using the same success check and error extraction as registration.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.SendOtpRequest
import com.example.shopmanger.data.remote.dto.SendOtpResponse

/**
 * Coroutine body of sendOtp.
 *
 * - RetrofitClient.authApi.sendOtp(SendOtpRequest(email.trim().lowercase()))
 * - if (response.isSuccessful && response.body()?.success == true) Result.success(response.body()!!)
 * - else { error body + message → extractErrorMessage }; Result.failure(Exception(...))
 * - catch (e: Exception) { Result.failure(formatNetworkError(e)) }
 */
suspend fun AuthRepository.sendOtpCoroutine(email: String): Result<SendOtpResponse> {
    return try {
        val response = RetrofitClient.authApi.sendOtp(SendOtpRequest(email.trim().lowercase()))
        // Success needs both an HTTP success status and success == true in the body.
        if (response.isSuccessful && response.body()?.success == true) {
            Result.success(response.body()!!)
        } else {
            val errorMsg = response.errorBody()?.string()
            // The error body goes to extractErrorMessage, falling back to the body message or
            // "Failed to send OTP".
            Result.failure(Exception(extractErrorMessage(errorMsg, response.body()?.message ?: "Failed to send OTP")))
        }
    } catch (e: Exception) {
        // Thrown exceptions become failures through formatNetworkError.
        Result.failure(formatNetworkError(e))
    }
}
