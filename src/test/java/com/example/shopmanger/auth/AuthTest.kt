/*
 * Issue 3, jobs 2-7 and the sign-in part of 33, through MainActivity against BackendStub: OTP
 * sign-in (wrong code, then a resent one), trial registration (empty fields, duplicate email),
 * email + password (wrong password first), username login with role chips (empty fields, wrong
 * password), forgot password then offline login against the local hash, and a synced sale
 * restored on a fresh install.
 */
package com.example.shopmanger.auth

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.local.DatabasePrepopulator
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.RegisterTrialRequest
import com.example.shopmanger.data.repository.ShopProfileRepository
import com.example.shopmanger.data.subscription.SubscriptionState
import com.example.shopmanger.domain.model.BillPrintFormat
import com.example.shopmanger.stubs.BackendStub
import com.example.shopmanger.ui.navigation.Screen
import com.example.shopmanger.ui.navigation.startRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(qualifiers = "w411dp-h891dp")
class AuthTest : AppTestBase() {

    private val email = "asha@shop.test"

    /**
     * performTextInput adds to whatever the field already holds, so tests that retype a field call
     * performTextClearance first. onNodeWithText also fails unless exactly one node carries the
     * label.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * performScrollTo comes before the click so that buttons lower down the sign-in and
     * registration forms are reached on the 891 dp tall screen.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** An owner who signed up on another device: known to the backend only. */
    private fun registerElsewhere(mail: String = email) = io {
        // Calls the backend API directly instead of going through app.authRepository, as
        // registerTrialAccount does. The password secret123 is the one the sign-in tests later
        // type successfully.
        RetrofitClient.authApi.registerTrial(RegisterTrialRequest(mail, "Asha Owner", "Test Garments", "secret123", null))
    }

    /**
     * The code typed is whatever BackendStub last recorded for this address. It can only be read
     * after SEND OTP CODE, and the !! fails the test when no code was recorded.
     */
    private fun sendAndVerifyOtp(mail: String = email) {
        type("Gmail / Email Address", mail)
        click("SEND OTP CODE")
        // The code field is typed into only once it has appeared on screen.
        waitText("6-Digit OTP Code")
        type("6-Digit OTP Code", BackendStub.lastOtp(mail)!!)
        click("VERIFY & CONTINUE")
    }

    /** Waits for [condition], running the main looper, where the screens' handlers resume. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(timeoutMillis = 10_000) {
        // Each poll drains work posted to the main looper before checking, so the condition sees
        // state written by resumed handlers.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The sign-in screen `gone` has left and the app is signed in on [route]. */
    private fun waitSignedIn(gone: String, route: String = Screen.Dashboard.route) {
        // Being logged in alone could hold before navigation leaves the sign-in screen, so the
        // label of that screen must also be gone. startRoute then checks the route a restart would
        // choose from saved state.
        waitFor { app.authRepository.isLoggedIn() && compose.onAllNodesWithText(gone).fetchSemanticsNodes().isEmpty() }
        assertEquals(route, startRoute(app))
    }

    @Test
    fun otpSignInOfRegisteredAccountAfterWrongCode() {
        registerElsewhere()
        launchApp()
        type("Gmail / Email Address", email)
        click("SEND OTP CODE")
        waitText("Code sent to $email")
        // Picks a code that cannot be the real one: 000000, or 111111 when the stub happened to
        // issue 000000.
        type("6-Digit OTP Code", "000000".takeIf { it != BackendStub.lastOtp(email) } ?: "111111")
        click("VERIFY & CONTINUE")
        waitText("Invalid or expired OTP")
        assertFalse(app.authRepository.isLoggedIn())

        // Advancing the compose clock by 31 s passes the 30 s countdown shown here, so the "Resend
        // OTP Code" label becomes clickable.
        waitText("Resend in 30s")
        compose.mainClock.advanceTimeBy(31_000)
        click("Resend OTP Code")
        waitFor { ShadowToast.getTextOfLatestToast() == "New code sent!" }
        // The wrong code is still in the field and new input would be appended to it.
        compose.onNodeWithText("6-Digit OTP Code").performTextClearance()
        type("6-Digit OTP Code", BackendStub.lastOtp(email)!!)
        click("VERIFY & CONTINUE")
        waitSignedIn("Sign in with Username")
        assertEquals("asha", app.authRepository.currentUser.value!!.username)
        // No local trial activation ran on this device, so the active trial follows from signing
        // in the account registered on the backend.
        assertTrue(app.subscriptionManager.subscriptionState.value is SubscriptionState.ActiveTrial)
    }

    @Test
    fun registerTrialThroughEmailAuth() {
        launchApp()
        // An address the backend does not know leads from verification to the registration form
        // instead of signing in.
        sendAndVerifyOtp("ravi@shop.test")
        waitText("7-DAY FREE TRIAL INCLUDED")
        type("Your Full Name *", "Ravi Kumar")
        type("Shop / Business Name *", "Sunrise Textiles")
        type("Mobile Number (Optional)", "9876543210")
        type("Create Password *", "trial123")
        click("START FREE TRIAL")
        waitSignedIn("Sign in with Username")

        val profile = app.shopProfileRepository.shopProfile.value
        assertEquals(listOf("Sunrise Textiles", "9876543210", "ravi@shop.test", "INV"),
            listOf(profile.shopName, profile.phone, profile.email, profile.invoicePrefix))
        val trial = app.subscriptionManager.subscriptionState.value as SubscriptionState.ActiveTrial
        // A new trial reports 7 days remaining, matching the 7-DAY banner of the form.
        assertEquals(7, trial.daysRemaining)
        val user = io { app.database.userDao().getUserByUsername("ravi") }!!
        // The local user row holds the hash of the password typed in the form.
        assertEquals(DatabasePrepopulator.hashPassword("trial123"), user.passwordHash)
    }

    @Test
    fun registerShowsEmptyFieldsAndDuplicateEmail() {
        launchApp()
        sendAndVerifyOtp()
        waitText("7-DAY FREE TRIAL INCLUDED")
        // Submitting with every field empty must show the required-fields message.
        click("START FREE TRIAL")
        waitText("Please fill in all required fields (*)")

        type("Your Full Name *", "Asha")
        type("Shop / Business Name *", "Asha Garments")
        type("Create Password *", "pass123")
        // The OTP step treated the address as new. Registering it now makes the submit fail on the
        // backend as a duplicate.
        registerElsewhere() // the email got registered meanwhile
        click("START FREE TRIAL")
        waitText("An account with this email is already registered")
        assertFalse(app.authRepository.isLoggedIn())
    }

    @Test
    fun emailPasswordSignInAfterWrongPassword() {
        registerElsewhere()
        // Bill options chosen on this device before the account signs in.
        app.shopProfileRepository.setBillPrintFormat(BillPrintFormat.THERMAL_80MM)
        app.shopProfileRepository.setShowQrOnBill(false)
        launchApp()
        click("Already have an account? Sign in with Password")
        type("Email Address", email)
        type("Password", "wrong")
        click("SIGN IN")
        waitText("Invalid email or password")
        assertFalse(app.authRepository.isLoggedIn())

        compose.onNodeWithText("Password").performTextClearance()
        type("Password", "secret123")
        click("SIGN IN")
        waitSignedIn("Sign in with Username")
        assertEquals(email, app.authRepository.getSavedEmail())
        // The account switch resets them alike in memory and in the preferences a restart reads.
        val restarted = ShopProfileRepository(app)
        assertEquals(restarted.billPrintFormat.value, app.shopProfileRepository.billPrintFormat.value)
        assertEquals(restarted.showQrOnBill.value, app.shopProfileRepository.showQrOnBill.value)
        assertEquals(DatabasePrepopulator.hashPassword("secret123"),
            io { app.database.userDao().getUserByUsername("asha") }!!.passwordHash)
    }

    @Test
    fun usernameLoginWithRoleChip() {
        registerElsewhere()
        launchApp()
        click("Sign in with Username")
        // Submitting with both fields empty.
        click("LOGIN")
        waitText("Please enter username and password")

        // The role chip is chosen first; a wrong password is still rejected with it selected.
        click("Manager")
        type("Username", "asha")
        type("Password", "nope")
        click("LOGIN")
        waitText("Invalid username or password")

        compose.onNodeWithText("Password").performTextClearance()
        type("Password", "secret123")
        click("LOGIN")
        waitSignedIn("Staff Login")
        // An online username login leaves an auth token saved.
        assertTrue(app.authRepository.hasSavedAuthToken())
    }

    @Test
    fun forgotPasswordThenOfflineLoginWithLocalHash() {
        // Unlike registerElsewhere, this creates the local user row that the password reset and
        // the offline login work on. logout keeps that row.
        registerTrialAccount(email = email)
        app.authRepository.logout()
        launchApp()
        click("Sign in with Username")
        click("Forgot Password?")
        type("Username", "asha")
        type("New Password", "newpass456")
        click("RESET PASSWORD")
        waitText("Staff Login")
        assertEquals(DatabasePrepopulator.hashPassword("newpass456"),
            io { app.database.userDao().getUserByUsername("asha") }!!.passwordHash)

        // With the backend stopped, the login can only succeed against the hash stored by the
        // reset.
        BackendStub.stop()
        type("Username", "asha")
        type("Password", "newpass456")
        click("LOGIN")
        // Signed in from the local hash; the trial cache went with the logout, so the paywall decides.
        waitSignedIn("Staff Login", Screen.SubscriptionPaywall.route)
        waitText("Choose Your Plan")
        assertEquals("asha", app.authRepository.currentUser.value!!.username)
    }

    @Test
    fun saleOfOneInstallRestoredOnFreshInstall() {
        registerTrialAccount(email = email)
        io {
            // The sale is inserted straight into the DAO and pushed by performSync. getOrThrow
            // fails the test if the upload fails.
            app.database.saleDao().insertSale(SaleEntity("sale-1", "INV-0001", null, subtotal = 750.0, totalAmount = 750.0))
            app.syncRepository.performSync().getOrThrow()
        }
        // Fresh install: no session, no preferences, empty database.
        app.authRepository.logout()
        listOf("auth_session_prefs", "sync_prefs", "shop_profile_prefs", "subscription_session_prefs")
            .forEach { app.getSharedPreferences(it, 0).edit().clear().commit() }
        // Room refuses clearAllTables on the main thread, hence io.
        io { app.database.clearAllTables() }

        launchApp()
        sendAndVerifyOtp()
        waitSignedIn("Sign in with Username")
        // Polled, because the restored sale may arrive after the sign-in screen has gone.
        waitFor { io { app.database.saleDao().getSaleByBillNumber("INV-0001") }?.totalAmount == 750.0 }
    }
}
