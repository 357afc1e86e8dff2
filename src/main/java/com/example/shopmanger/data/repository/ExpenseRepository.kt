/*
 * Stores expenses in the local database and exposes them as a stream; a new expense is saved as
 * unsynced and then a one-time background sync is requested.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.ExpenseEntity
import com.example.shopmanger.data.local.entity.UserEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import java.util.UUID

class ExpenseRepository(private val db: AppDatabase) {
    fun getAllExpenses(): Flow<List<ExpenseEntity>> = db.expenseDao().getAllExpenses()

    suspend fun recordExpense(
        category: String,
        title: String,
        amount: Double,
        paymentMode: String,
        notes: String,
        user: UserEntity?
    ) = withContext(Dispatchers.IO) {
        // Ids get an exp_ prefix on a random UUID, and both the date and the update time come from
        // the current clock.
        val expense = ExpenseEntity(
            id = "exp_${UUID.randomUUID()}",
            category = category,
            title = title,
            amount = amount,
            expenseDate = System.currentTimeMillis(),
            paymentMode = paymentMode,
            recordedBy = user?.id,
            notes = notes,
            createdAt = System.currentTimeMillis(),
            isSynced = false
        )
        db.expenseDao().insertExpense(expense)
        // A failure to schedule the sync is swallowed so the expense that was already saved is
        // still kept.
        try { com.example.shopmanger.service.sync.SyncManager.triggerOneTimeSync(com.example.shopmanger.ShopApplication.getInstance()) } catch (_: Exception) {}
    }
}
