/*
 * Registers a trial account with the backend and, when the reply includes a user, rebuilds local
 * state around that account. That rebuild clears the tables, reseeds categories, resets sync
 * state, inserts the user, saves the session and activates the free trial. Every outcome,
 * including thrown exceptions, is returned as a Result.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.DatabasePrepopulator
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.RegisterTrialRequest
import com.example.shopmanger.data.remote.dto.VerifyOtpResponse

/**
 * Coroutine body of registerTrial.
 *
 * - db.clearAllTables()
 * - DatabasePrepopulator.populateCategories(db.categoryDao())
 * - SyncRepository(db).resetSyncStateForNewAccount()
 * - new UserEntity(...) with hashed password + insert
 * - saveSession(newUser, token, user.email ?: normalizedEmail)
 * - ShopApplication.getInstance().subscriptionManager.activateFreeTrialLocally(normalizedEmail)
 */
suspend fun AuthRepository.registerTrialCoroutine(
    email: String,
    fullName: String,
    shopName: String,
    pass: String,
    phone: String?,
): Result<VerifyOtpResponse> {

    return try {
        val normalizedEmail = email.trim().lowercase()

        // Call backend first
        val response = RetrofitClient.authApi.registerTrial(
            RegisterTrialRequest(
                email = normalizedEmail,
                fullName = fullName.trim(),
                shopName = shopName.trim(),
                password = pass,
                phone = phone?.trim(),
            )
        )

        // Requires both an HTTP success status and success == true in the body; a 200 whose body
        // says false takes the failure branch.
        if (response.isSuccessful && response.body()?.success == true) {
            val authData = response.body()!!
            val user = authData.user

            // With no user in the body nothing local changes, yet success is still returned.
            if (user != null) {
                // Clear and populate
                db.clearAllTables()
                DatabasePrepopulator.populateCategories(db.categoryDao())

                // Reset sync state
                SyncRepository(db).resetSyncStateForNewAccount()

                // Create and insert local user
                val newUser = UserEntity(
                    id = user.id,
                    username = user.username,
                    passwordHash = DatabasePrepopulator.hashPassword(pass),
                    fullName = user.fullName ?: fullName,
                    phone = user.phone ?: phone ?: "",
                    role = user.role,
                    isActive = user.isActive,
                )
                // Inserted only after the table clear above so the row survives; the hash comes
                // from the typed password, not the server.
                db.userDao().insertUser(newUser)

                // Save local session
                saveSession(newUser, authData.token, user.email ?: normalizedEmail)

                // Keep local subscription identity in sync.
                ShopApplication
                    .getInstance()
                    .subscriptionManager
                    .activateFreeTrialLocally(normalizedEmail)
            }

            Result.success(authData)
        } else {
            // Error body text goes first to extractErrorMessage, with the body message or a fixed
            // default as fallback.
            val errorMsg = response.errorBody()?.string()
            Result.failure(Exception(extractErrorMessage(errorMsg, response.body()?.message ?: "Registration failed")))
        }
    } catch (e: Exception) {
        // Thrown exceptions, network ones included, become failures through formatNetworkError.
        Result.failure(formatNetworkError(e))
    }
}
