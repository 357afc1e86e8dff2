/*
 * Wipes every database table, then puts back the signed-in user and the default categories.
 * Finally it hides the reset dialog and shows a toast on the main thread.
 */
package com.example.shopmanger.ui.screens.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.DatabasePrepopulator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resetDemoData(
    context: Context,
    showResetDemoDialog: MutableState<Boolean>
) {
    val db = ShopApplication.instance.database
    // The user is read before the wipe so it can be written back afterwards.
    val currentAdmin = ShopApplication.instance.authRepository.currentUser.value
    
    db.clearAllTables()
    
    // Keep the signed-in user after wiping the database
    if (currentAdmin != null) {
        db.userDao().insertUser(currentAdmin)
    }
    
    DatabasePrepopulator.populateCategories(db.categoryDao())
    
    // The toast and the Compose state change both run on the main dispatcher.
    withContext(Dispatchers.Main) {
        showResetDemoToast(context, showResetDemoDialog)
    }
}
