/*
 * Base of every app test: Robolectric runs ShopApplication and MainActivity, the backend and
 * printer stand-ins of stubs/ run on loopback, and each test starts from an empty database,
 * signed out. Helpers drive the app through its own code.
 */
package com.example.shopmanger

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.core.content.FileProvider
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.sync.SyncManager
import com.example.shopmanger.stubs.BackendStub
import com.example.shopmanger.stubs.PrinterStub
import com.example.shopmanger.ui.navigation.startRoute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    /** Effects resume on the main thread, as on a device (see EffectsOnMainThread.kt). */
    @get:Rule
    val compose = createEmptyComposeRule().resumingEffectsOnMainThread()

    val app: ShopApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startStubsAndResetApp() {
        BackendStub.start()
        BackendStub.reset()
        PrinterStub.start()
        PrinterStub.reset()
        RetrofitClient.baseUrl = BackendStub.baseUrl
        RetrofitClient.authToken = null
        // The database singleton outlives a Robolectric test, but its file does not.
        resetDatabaseSingleton()
        // So do FileProvider's cached roots, which point into the previous test's cache folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun finishBackgroundSync() {
        // An activity left open (a focused text field above all) keeps the next test from idling.
        scenarios.forEach { runCatching { it.close() } }
        io { SyncManager.awaitLastSync() }
    }

    /** Closes and forgets AppDatabase's instance, so the next access opens the file anew. */
    fun resetDatabaseSingleton() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    fun launchApp(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also {
            scenarios += it
            compose.waitForIdle()
        }

    /**
     * Signs up an owner on the backend stand-in as the register step does (RunRegisterTrial):
     * registerTrial, the shop profile, the 7-day trial. Returns the signed-in user.
     */
    fun registerTrialAccount(
        email: String = "owner@shop.test",
        password: String = "secret123",
        fullName: String = "Asha Owner",
        shopName: String = "Test Garments",
        phone: String = "9876543210"
    ): UserEntity = io {
        app.authRepository.registerTrial(email, fullName, shopName, password, phone).getOrThrow()
        app.shopProfileRepository.updateProfile(
            ShopProfile(
                shopName, "Garment POS & Stock Management", phone, email, "", "", "", "INV",
                "Thank you for shopping with us! Visit again.",
                "Goods once sold can be exchanged within 7 days with bill."
            )
        )
        app.subscriptionManager.activateFreeTrialLocally(email)
        app.authRepository.currentUser.value!!
    }

    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun waitForText(text: String, substring: Boolean = false) {
        compose.waitUntil(timeoutMillis = 10_000) {
            // Work a screen resumes on Dispatchers.Main runs only when the main looper does.
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** The app chose [expectedRoute] from its saved state, and MainActivity shows content. */
    fun assertStartRoute(expectedRoute: String): ActivityScenario<MainActivity> {
        assertEquals(expectedRoute, startRoute(app))
        val scenario = launchApp()
        compose.waitUntil(timeoutMillis = 10_000) {
            compose.onAllNodes(isRoot()).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        return scenario
    }
}
