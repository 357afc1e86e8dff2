/*
 * Logs in with an email and password against the backend and, when the reply carries a user,
 * mirrors that user into the local database. The email is trimmed and lowercased before it is
 * sent. If saveSessionWithPreviousCheck returns an id that differs from the backend user's id, the
 * login counts as an account switch. In that case the local shop tables are cleared and the shop
 * profile is reset before the user row is written, and shop data is pulled from the server
 * afterwards instead of running a normal sync. Any subscription in the reply is stored locally on
 * the way.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.DatabasePrepopulator
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.EmailPasswordLoginRequest
import com.example.shopmanger.data.remote.dto.VerifyOtpResponse
import com.example.shopmanger.data.local.entity.UserEntity

/**
 * Email + password login.
 * Saves the session, switches the local shop data when the account changes and
 * stores the subscription returned by the backend.
 */
internal suspend fun AuthRepository.runEmailPasswordLogin(email: String, pass: String): Result<VerifyOtpResponse> {
    return try {
        val normalizedEmail = email.trim().lowercase()
        val response = RetrofitClient.authApi.emailPasswordLogin(EmailPasswordLoginRequest(normalizedEmail, pass))

        // Success needs both an HTTP success and a body flag that is exactly true, so a null body
        // or a null flag also fails. The body message, or "Login failed", is only the fallback
        // passed to extractErrorMessage.
        if (!response.isSuccessful || response.body()?.success != true) {
            val errorBody = response.errorBody()?.string()
            val backendMessage = response.body()?.message ?: "Login failed"
            val errorMessage = extractErrorMessage(errorBody, backendMessage)
            Result.failure(Exception(errorMessage))
        } else {
            // The !! cannot throw here, because the branch above already caught a null body.
            val body = response.body()!!
            val backendUser = body.user
            if (backendUser != null) {
                // The email returned by the backend wins; the typed email is used only when the
                // backend sends none.
                val normalizedBackendEmail = (backendUser.email ?: normalizedEmail).trim().lowercase()
                val userEntity = UserEntity(
                    id = backendUser.id,
                    username = backendUser.username,
                    passwordHash = DatabasePrepopulator.hashPassword(pass),
                    fullName = backendUser.fullName ?: backendUser.username,
                    phone = backendUser.phone ?: "",
                    role = backendUser.role,
                    isActive = backendUser.isActive
                )

                val previousUserId = saveSessionWithPreviousCheck(userEntity, body.token, normalizedBackendEmail)
                val userChanged = previousUserId != userEntity.id

                val syncRepo = SyncRepository(db)
                if (userChanged) {
                    // Switch shop data before inserting the user.
                    syncRepo.clearLocalShopTables()
                    // A blank shopName is treated like a missing one, so a user whose fullName is
                    // "Corner" gets "Corner's Shop".
                    ShopApplication.instance.shopProfileRepository.resetForAccountSwitch(
                        shopName = backendUser.shopName?.ifBlank { null } ?: "${userEntity.fullName}'s Shop",
                        phone = userEntity.phone,
                        email = normalizedBackendEmail
                    )
                }

                db.userDao().insertUser(userEntity)

                body.subscription?.let { sub ->
                    val expiryTime = parseTimestamp(sub.subscriptionEndsAt ?: sub.trialEndsAt)
                        ?: System.currentTimeMillis() + (sub.daysRemaining * 24L * 60L * 60L * 1000L)
                    ShopApplication.instance.subscriptionManager.saveSubscriptionLocally(
                        status = sub.status,
                        plan = sub.plan,
                        daysRemaining = sub.daysRemaining,
                        endsAtTimestamp = expiryTime,
                        daysSinceExpiry = sub.daysSinceExpiry,
                        retentionDaysRemaining = sub.retentionDaysRemaining,
                        isRetentionExceeded = sub.isRetentionExceeded,
                        isExpiringSoon = sub.isExpiringSoon,
                        warningMessage = sub.warningMessage,
                        lastPaymentAmount = sub.lastPaymentAmount,
                        lastPaymentDate = sub.lastPaymentDate
                    )
                }

                // A switched account restores its shop data from the server. The same account
                // only syncs.
                if (userChanged) {
                    syncRepo.pullAndRestoreShopData(isDifferentAccount = true)
                } else {
                    syncRepo.performSync(false)
                }
                Result.success(body)
            } else {
                // With no user in the reply, success is returned without saving a session or
                // touching local data.
                Result.success(body)
            }
        }
    } catch (e: Exception) {
        // Exceptions from the local database or sync steps also land here, not only network
        // errors.
        Result.failure(formatNetworkError(e))
    }
}
