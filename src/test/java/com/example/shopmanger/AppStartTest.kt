/*
 * Issue 2: the app starts on the route its saved session and subscription call for, and the
 * database seeds its 20 categories on first creation only.
 */
package com.example.shopmanger

import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.stubs.BackendStub
import com.example.shopmanger.ui.navigation.Screen
import org.junit.Assert.assertEquals
import org.junit.Test

class AppStartTest : AppTestBase() {

    @Test
    fun signedOutStartsOnSignIn() {
        assertStartRoute(Screen.EmailAuth.route)
    }

    @Test
    fun activeTrialStartsOnDashboard() {
        registerTrialAccount()
        assertStartRoute(Screen.Dashboard.route)
    }

    @Test
    fun expiredTrialStartsOnPaywall() {
        registerTrialAccount()
        BackendStub.backdateRegistration("owner@shop.test", 8)
        io { app.subscriptionManager.refreshSubscriptionStatus() }.getOrThrow()
        assertStartRoute(Screen.SubscriptionPaywall.route)
    }

    @Test
    fun firstOpenSeedsTwentyCategoriesAndReopenAddsNone() {
        val count = { io { AppDatabase.getInstance(app).categoryDao().getAllCategoriesList().size } }
        compose.waitUntil(timeoutMillis = 10_000) { count() == 20 }
        // A second open must not seed again: a category removed in between stays removed.
        AppDatabase.getInstance(app).openHelper.writableDatabase
            .execSQL("DELETE FROM categories WHERE id = ?", arrayOf("cat_acc_other"))
        resetDatabaseSingleton()
        assertEquals(19, count())
    }
}
