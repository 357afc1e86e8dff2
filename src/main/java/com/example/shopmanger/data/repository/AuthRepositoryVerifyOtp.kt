/*
 * Verifies a one-time code with the remote auth API and, for a returning user, turns the reply
 * into a local session. On success it saves the session, resets shop data when the account
 * changed, stores the user and any subscription, then restores from the cloud or runs a normal
 * sync. Every outcome, thrown errors included, comes back as a Result.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.VerifyOtpRequest
import com.example.shopmanger.data.remote.dto.VerifyOtpResponse

suspend fun AuthRepository.verifyOtpResult(email: String, otp: String): Result<VerifyOtpResponse> {
    return try {
        val authApi = RetrofitClient.authApi
        // The email is trimmed and lowercased so the same address matches whatever its case or
        // spacing; the code is only trimmed.
        val normalizedEmail = email.trim().lowercase()
        val normalizedOtp = otp.trim()
        
        val response = authApi.verifyOtp(VerifyOtpRequest(normalizedEmail, normalizedOtp))
        val body = response.body()
        
        // A non-2xx status, a missing body, or a body whose success flag is false all count as
        // failure.
        if (!response.isSuccessful || body == null || !body.success) {
            // Try to parse error body if available
            val errorStr = response.errorBody()?.string()
            val parsedMsg = extractErrorMessage(errorStr, response.body()?.message ?: "Invalid OTP code")
            return Result.failure(Exception(parsedMsg))
        }
        
        // Successfully verified OTP
        val user = body.user
        val token = body.token
        
        // Login success for an existing user
        if (!body.isNewUser && token != null && user != null) {
            val verifiedEmail = user.email ?: email
            
            // Save user session and token
            val userEntity = UserEntity(
                id = user.id,
                username = user.username,
                passwordHash = "",
                fullName = user.fullName ?: user.username,
                phone = user.phone ?: "",
                role = user.role,
                isActive = user.isActive
            )
            val previousId = saveSessionWithPreviousCheck(userEntity, token, verifiedEmail.trim().lowercase())
            // A previous id that differs from the new one means another account is now signing in
            // on this device.
            val isDifferentAccount = previousId != userEntity.id
            
            // If switching accounts, clear the local shop tables and reset the shop profile
            val syncRepo = SyncRepository(db)
            if (isDifferentAccount) {
                syncRepo.clearLocalShopTables()
                val customShopName = user.shopName
                // A blank or missing shop name falls back to the full name, e.g. full name "Shop
                // Owner" gives "Shop Owner's Shop".
                val shopName = if (!customShopName.isNullOrBlank()) customShopName else "${userEntity.fullName}'s Shop"
                com.example.shopmanger.ShopApplication.getInstance().shopProfileRepository.resetForAccountSwitch(
                    shopName = shopName,
                    phone = userEntity.phone,
                    email = verifiedEmail.trim().lowercase()
                )
            }
            
            // Save locally
            db.userDao().insertUser(userEntity)
            
            // Save subscription info
            val subscription = body.subscription
            if (subscription != null) {
                val queryEndLong = subscription.subscriptionEndsAt ?: subscription.trialEndsAt
                // The paid end date is preferred over the trial end; if neither parses, the end is
                // now plus whole days, e.g. 3 days adds 259,200,000 ms.
                val endTimeMillis = parseTimestamp(queryEndLong)
                    ?: (System.currentTimeMillis() + (subscription.daysRemaining * 24L * 60 * 60 * 1000))
                
                com.example.shopmanger.ShopApplication.getInstance().subscriptionManager.saveSubscriptionLocally(
                    status = subscription.status,
                    plan = subscription.plan,
                    daysRemaining = subscription.daysRemaining,
                    endsAtTimestamp = endTimeMillis,
                    daysSinceExpiry = subscription.daysSinceExpiry,
                    retentionDaysRemaining = subscription.retentionDaysRemaining,
                    isRetentionExceeded = subscription.isRetentionExceeded,
                    isExpiringSoon = subscription.isExpiringSoon,
                    warningMessage = subscription.warningMessage,
                    lastPaymentAmount = subscription.lastPaymentAmount,
                    lastPaymentDate = subscription.lastPaymentDate
                )
            }
            
            // If this is a different account, restore the shop data from the cloud.
            // Otherwise, perform a regular sync.
            if (isDifferentAccount) {
                // A switched account pulls its shop data down because its local tables were just
                // cleared; the same account only runs a regular sync.
                syncRepo.pullAndRestoreShopData(isDifferentAccount = true)
            } else {
                syncRepo.performSync(isFirstSync = false)
            }
        }
        
        Result.success(body)
    } catch (e: Exception) {
        // Any exception, network or local, is wrapped by formatNetworkError into a failed Result.
        Result.failure(formatNetworkError(e))
    }
}
