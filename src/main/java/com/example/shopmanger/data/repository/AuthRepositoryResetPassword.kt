/*
 * Replaces a user's password hash in the local database only, with no backend call, and reports
 * success.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.local.DatabasePrepopulator

/**
 * Coroutine body of resetPassword.
 *
 * - val hashedPassword = DatabasePrepopulator.hashPassword(newPass)
 * - db.userDao().updatePassword(username, hashedPassword)
 * - Result.success(Unit)
 */
suspend fun AuthRepository.resetPasswordCoroutine(
    newPass: String,
    username: String
): Result<Unit> {
    // Hash and update the local password record
    val hashedPassword = DatabasePrepopulator.hashPassword(newPass)
    // No try here, so an exception from the update reaches the caller instead of a failure Result.
    db.userDao().updatePassword(username, hashedPassword)
    return Result.success(Unit)
}
