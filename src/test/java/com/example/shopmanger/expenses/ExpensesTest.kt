/*
 * Issue 7, job 24: from the dashboard's "Shop Costs" tile, record two expenses under the signed-in
 * owner and see them listed; a bad amount is refused.
 */
package com.example.shopmanger.expenses

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.MainActivity
import com.example.shopmanger.ui.i18n.EnglishStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * Each test registers a trial account, opens the expenses screen of MainActivity's Compose UI, and
 * checks the stored rows through the expense DAO against what the screen shows.
 */
class ExpensesTest : AppTestBase() {

    /**
     * Assigned in openExpenses, which both tests call first; closeApp reads it after each test.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** A focused text field left alive in an open activity keeps the next test's Compose from idling. */
    @After
    fun closeApp() = scenario.close()

    private fun openExpenses(): String {
        val owner = registerTrialAccount()
        scenario = launchApp()
        waitForText(EnglishStrings.shopExpenses)
        compose.onNodeWithText(EnglishStrings.shopExpenses).performClick()
        // The empty-list text confirms the screen starts with no expenses, so the later total and
        // the count of entries cover only this test's records.
        waitForText("No shop expenses recorded yet. Tap + to add.")
        // Returned so a test can compare each stored row's recordedBy with the signed-in owner.
        return owner.id
    }

    /** Fills the "Record Expense" dialog; [chips] are the category and payment-mode chips to tap. */
    private fun record(title: String, amount: String, remarks: String, vararg chips: String) {
        compose.onNodeWithContentDescription("Record Expense").performClick()
        compose.onNodeWithText("Expense Title *").performTextInput(title)
        compose.onNodeWithText("Amount *").performTextInput(amount)
        compose.onNodeWithText("Remarks (Optional)").performTextInput(remarks)
        // Chips are tapped in the order given. A call with no chips leaves the category and
        // payment mode the dialog starts with.
        chips.forEach { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithText("RECORD EXPENSE").performClick()
    }

    @Test
    fun twoExpensesAreStoredAndListed() {
        val ownerId = openExpenses()
        record("Staff tea", "150", "Morning round", "Tea snacks", "UPI / QR")
        waitForText("₹150.00")
        // No chips are tapped here, so this row is expected under SHOP_RENT and CASH in both the
        // list text and the stored rows below.
        record("March rent", "12000.50", "")
        waitForText("₹12000.50")
        compose.onNodeWithText("Staff tea").assertExists()
        compose.onNodeWithText("Tea snacks • UPI", substring = true).assertExists()
        compose.onNodeWithText("Shop rent • CASH", substring = true).assertExists()
        // 150 + 12000.50 = 12150.50 across the two entries.
        compose.onNodeWithText("Total ₹12150.50 • 2 entries").assertExists()

        // Sorting by amount puts 150 before 12000.50, so the list comparison does not depend on
        // DAO order. The empty remark is stored as an empty string, so the second entry ends in a
        // bare bar rather than null.
        val stored = io { app.database.expenseDao().getAllExpensesList() }.sortedBy { it.amount }
        assertEquals(listOf("Staff tea|TEA_SNACKS|UPI|Morning round", "March rent|SHOP_RENT|CASH|"),
            stored.map { "${it.title}|${it.category}|${it.paymentMode}|${it.notes}" })
        assertTrue(stored.all { it.recordedBy == ownerId })
    }

    @Test
    fun badAmountIsRefused() {
        openExpenses()
        // 12x does not parse as a number, so the dialog must refuse it before any insert.
        record("Staff tea", "12x", "")
        compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Please enter a valid amount" }
        // The confirm button is still on screen, which shows the dialog stayed open after the
        // refusal.
        compose.onNodeWithText("RECORD EXPENSE").assertExists()
        assertTrue(io { app.database.expenseDao().getAllExpensesList() }.isEmpty())
    }
}
