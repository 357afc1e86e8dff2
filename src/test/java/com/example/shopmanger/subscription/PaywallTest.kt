/*
 * Issue 3, jobs 7-8 through MainActivity against BackendStub: an owner whose trial ended signs in
 * by OTP and lands on the paywall; a checkout opens the payment page in the browser and every
 * verification (Verify Status, back from the browser) answers not paid, so the app stays locked.
 * Logout from the paywall returns to the email sign-in.
 */
package com.example.shopmanger.subscription

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.RegisterTrialRequest
import com.example.shopmanger.data.subscription.SubscriptionState
import com.example.shopmanger.stubs.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class PaywallTest : AppTestBase() {

    private val email = "late@shop.test"

    private fun waitText(text: String) = compose.waitUntil(timeoutMillis = 10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Registered 8 days ago elsewhere, signs in by OTP on this device. */
    private fun signInWithEndedTrial() = launchApp().also {
        io { RetrofitClient.authApi.registerTrial(RegisterTrialRequest(email, "Late Owner", "Late Shop", "secret123")) }
        BackendStub.backdateRegistration(email, 8)
        compose.onNodeWithText("Gmail / Email Address").performTextInput(email)
        compose.onNodeWithText("SEND OTP CODE").performClick()
        waitText("6-Digit OTP Code")
        compose.onNodeWithText("6-Digit OTP Code").performTextInput(BackendStub.lastOtp(email)!!)
        compose.onNodeWithText("VERIFY & CONTINUE").performClick()
        waitText("7-Day Free Trial Expired")
    }

    @Test
    fun endedTrialCheckoutAnsweredNotPaid() {
        val scenario = signInWithEndedTrial()
        waitText("6 Months")
        compose.onNodeWithText("1 Year").performClick()
        compose.onNodeWithText("PAY ₹2499 & ACTIVATE").performScrollTo().performClick()
        waitText("Reopen Page")

        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        val pending = app.subscriptionManager.getPendingBrowserCheckout()!!
        assertEquals("plan_1_year", pending.planId)
        assertEquals(pending.paymentUrl, browser.dataString)
        assertTrue(pending.paymentUrl.startsWith(BackendStub.baseUrl.removeSuffix("api/") + "pay/order_"))

        compose.onNodeWithText("Verify Status").performClick()
        waitText("Payment not completed")
        // Back from the browser: the saved checkout is verified again, still not paid.
        compose.onNodeWithContentDescription("Dismiss").performClick()
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        waitText("Payment not completed")

        assertTrue(app.subscriptionManager.subscriptionState.value is SubscriptionState.Expired)
        assertFalse(app.subscriptionManager.isAccessAllowed())
        assertTrue(compose.onAllNodesWithText("CONTINUE TO POS BILLING").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun logoutReturnsToEmailSignIn() {
        signInWithEndedTrial()
        compose.onNodeWithContentDescription("Logout").performClick()
        waitText("Sign In with Email")
        assertFalse(app.authRepository.isLoggedIn())
        assertNull(RetrofitClient.authToken)
        assertEquals(SubscriptionState.Loading, app.subscriptionManager.subscriptionState.value)
    }
}
