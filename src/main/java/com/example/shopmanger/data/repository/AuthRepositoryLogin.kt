/*
 * Logs in by username and password, preferring the backend and falling back to the locally stored
 * user. The hash and the local user are loaded before the request so that every failing branch can
 * reach the fallback. A backend success with a user overwrites the local row and saves the session
 * with its token. An explicit rejection (a 4xx code or success false) fails at once, while server
 * errors, a missing user and exceptions fall back to the local check.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.local.DatabasePrepopulator
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.LoginRequest

/**
 * Username + password login.
 * Uses backend authentication first, then falls back to the locally stored user.
 */
internal suspend fun AuthRepository.runLogin(username: String, pass: String): Result<UserEntity> {
    val passwordHash = DatabasePrepopulator.hashPassword(pass)
    val existingUser = db.userDao().getUserByUsername(username)

    return try {
        val response = RetrofitClient.authApi.login(LoginRequest(username, pass))

        if (response.isSuccessful && response.body()?.success == true) {
            val loginResponse = response.body()!!
            val backendUser = loginResponse.user

            if (backendUser != null) {
                val mappedUser = UserEntity(
                    id = backendUser.id,
                    username = backendUser.username,
                    passwordHash = passwordHash,
                    fullName = backendUser.fullName ?: backendUser.username,
                    phone = backendUser.phone ?: "",
                    role = backendUser.role,
                    isActive = backendUser.isActive
                )
                // The user row is written before the session is saved, so the stored hash matches
                // the password that just succeeded.
                db.userDao().insertUser(mappedUser)
                saveSession(mappedUser, loginResponse.token)
                Result.success(mappedUser)
            } else {
                fallbackToLocalLogin(existingUser, passwordHash)
            }
        } else if (response.code() in 400..499 || (response.isSuccessful && response.body()?.success == false)) {
            // The backend answered and rejected the credentials; the local copy must not override it.
            val errorMessage = extractErrorMessage(response.errorBody()?.string(), "Invalid password")
            Result.failure(Exception(errorMessage))
        } else {
            // Non-4xx failures, such as a 503, still allow offline login against the local copy.
            fallbackToLocalLogin(existingUser, passwordHash)
        }
    } catch (e: Exception) {
        // Thrown errors, such as lost connectivity, fall back to the local check as well.
        fallbackToLocalLogin(existingUser, passwordHash)
    }
}

/**
 * Succeeds only when the stored user exists, is active and has a hash equal to the hash of the
 * typed password; the session is then saved without a token. A missing user and an inactive user
 * get the same message.
 */
private fun AuthRepository.fallbackToLocalLogin(
    existingUser: UserEntity?,
    passwordHash: String
): Result<UserEntity> {
    if (existingUser != null && existingUser.isActive) {
        return if (existingUser.passwordHash == passwordHash) {
            saveSession(existingUser)
            Result.success(existingUser)
        } else {
            Result.failure(Exception("Invalid password"))
        }
    }

    return Result.failure(Exception("User not found or inactive"))
}
