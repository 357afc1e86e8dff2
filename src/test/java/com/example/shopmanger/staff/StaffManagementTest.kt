/*
 * Issue 10, job 32 through MainActivity: the owner adds a staff member on the staff screen (opened
 * from the dashboard tile), the member signs in on the username login with the backend stand-in
 * stopped (the local hash), then is deactivated by the owner and refused at the next sign-in.
 */
package com.example.shopmanger.staff

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.local.DatabasePrepopulator
import com.example.shopmanger.stubs.BackendStub
import com.example.shopmanger.ui.i18n.EnglishStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class StaffManagementTest : AppTestBase() {

    private val strings = EnglishStrings

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun scrollClick(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun logoutFromDashboard() {
        click(strings.logout)
        click(strings.confirm)
        scrollClick("Sign in with Username")
        waitForText("Staff Login")
    }

    private fun usernameLogin(username: String, password: String) {
        type("Username", username)
        type("Password", password)
        scrollClick("LOGIN")
    }

    private fun staffRow() = io { app.database.userDao().getUserByUsername("ravi") }!!

    @Test
    fun addStaff_signInOffline_deactivate_signInRefused() {
        registerTrialAccount()
        launchApp()
        click(strings.staffRoles)
        compose.onNode(hasContentDescription("Add Staff")).performClick()
        type("Full Name", "Ravi Kumar")
        type("Username", "ravi")
        type("Password", "ravi1234")
        type("Phone", "9000000001")
        click(strings.roleStaff)
        click(strings.save)
        waitForText("STAFF • Active")
        assertEquals(DatabasePrepopulator.hashPassword("ravi1234"), staffRow().passwordHash)
        assertEquals("STAFF" to true, staffRow().role to staffRow().isActive)

        compose.onNode(hasContentDescription("Back")).performClick()
        logoutFromDashboard()
        BackendStub.stop()
        usernameLogin("ravi", "ravi1234")
        // The logout dropped the cached trial, so the paywall follows; the member signs out there.
        waitForText("Choose Your Plan")
        assertEquals("ravi", app.authRepository.currentUser.value?.username)
        compose.onNode(hasContentDescription("Logout")).performClick()

        // The owner signs in the same way; the trial is cached again as registerTrialAccount does.
        scrollClick("Sign in with Username")
        app.subscriptionManager.activateFreeTrialLocally("owner@shop.test")
        usernameLogin("owner", "secret123")
        waitForText(strings.quickOperations)
        click(strings.staffRoles)
        waitForText("STAFF • Active")
        compose.onNode(hasText("Deactivate") and hasAnySibling(hasText("Ravi Kumar"))).performClick()
        waitForText("STAFF • Inactive")
        assertFalse(staffRow().isActive)

        compose.onNode(hasContentDescription("Back")).performClick()
        logoutFromDashboard()
        usernameLogin("ravi", "ravi1234")
        waitForText("User not found or inactive")
        assertFalse(app.authRepository.isLoggedIn())
    }
}
