/*
 * Issue 8, job 23: find a bill, pick items and quantities, reason and action, refund; restock
 * raises the stock, a damaged return does not; the returns log. Plus: bill not found, nothing
 * selected, quantity cap.
 */
package com.example.shopmanger.returns

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.domain.model.PaymentMode
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Sets a 411 × 891 dp screen for every test in the class.
 */
@Config(qualifiers = "w411dp-h891dp")
class ReturnsTest : AppTestBase() {

    /**
     * The id of the one variant, read back after it is created; stock() looks up its current
     * count.
     */
    private lateinit var shirtVariantId: String
    /**
     * The bill numbers in sale order: bills[0] holds two shirts and bills[1] holds one.
     */
    private lateinit var bills: List<String>

    /** Owner, 10 shirts (M/Blue) at 500, two sales: 2 shirts with ₹100 (10 %) off, then 1 shirt. Stock left: 7. */
    private fun openReturnsAfterTwoSales() {
        val user = registerTrialAccount()
        io {
            val product = app.productRepository.addOrUpdateStock(null, "Cotton Shirt", "Brand",
                "cat_men_shirts", 250.0, 500.0, listOf(Triple("M", "Blue", 10))).getOrThrow().first
            val v = app.productRepository.getVariantsListForProduct(product.id).single()
            shirtVariantId = v.id
            // The cart line's price is 500.0, and its maxAvailableStock matches the 10 units just
            // stored.
            val item = CartItem(product.id, v.id, "Cotton Shirt", "Brand", "M", "Blue", v.sku, null,
                500.0, 250.0, maxAvailableStock = 10)
            // The first sale is 2 shirts with 100 off 1000, which is 10 %. The second is 1 shirt
            // at full price, so stock ends at 10 − 3 = 7.
            bills = listOf(sell(item.copy(quantity = 2), user, 100.0), sell(item.copy(quantity = 1), user))
        }
        launchApp()
        waitForText("Refund/Exchange")               // the dashboard tile
        compose.onNodeWithText("Refund/Exchange").performClick()
        // The returns log is empty before any return.
        waitForText("No returns recorded yet.")
    }

    private suspend fun sell(item: CartItem, user: UserEntity, discount: Double = 0.0): String {
        val bill = app.saleRepository.generateNextBillNumber()
        app.saleRepository.processSale(bill, "Ravi", "9000000001", listOf(item), discount, 0.0,
            PaymentMode.CASH, null, user).getOrThrow()
        return bill
    }

    private fun find(bill: String) {
        // The field is cleared first because performTextInput appends. The bill search box must be
        // the only node with a set-text action.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(bill)
        compose.onNodeWithText("FIND").performClick()
    }

    /** Taps the + of the (only) bill line: the − and + buttons are the clickables without a label. */
    private fun plus(times: Int = 1) = repeat(times) {
        // Index 0 is taken to be − and index 1 to be +, in composition order. A second bill line
        // or any other unlabeled clickable would shift that index.
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true) and
            !hasContentDescription("", substring = true))[1].performClick()
    }

    /**
     * Reads the variant's stock straight from the database rather than from the screen.
     */
    private fun stock() = io { AppDatabase.getInstance(app).productVariantDao().getVariantById(shirtVariantId)!!.currentStock }

    @Test
    fun restockReturnRaisesStockDamagedDoesNotBothLogged() {
        openReturnsAfterTwoSales()
        // 10 seeded minus 3 sold.
        assertEquals(7, stock())

        find(bills[0])
        waitForText("Original Invoice: ${bills[0]}")
        // Picks one of the first bill's two shirts.
        plus()
        waitForText("₹450.00")                      // refund amount: 1 × 500, 10 % off the bill
        compose.onNodeWithText("CONFIRM RETURN & REFUND").performClick()
        // With nothing chosen, the reason and action default to SIZE_MISMATCH and REFUND.
        waitForText("Reason: SIZE_MISMATCH • Action: REFUND")
        // The refund restocks the unit: 7 + 1 = 8.
        assertEquals(8, stock())

        // The same bill can be returned again because its second shirt has not been returned yet.
        find(bills[0])
        waitForText("Original Invoice: ${bills[0]}")
        plus()
        compose.onNodeWithText("Defective").performClick()
        compose.onNodeWithText("Mark Damaged/Defect").performClick()
        compose.onNodeWithText("CONFIRM RETURN & REFUND").performClick()
        waitForText("Reason: DEFECTIVE • Action: DEFECTIVE_RETURN")
        // A damaged return leaves stock at 8.
        assertEquals(8, stock())

        assertEquals(2, compose.onAllNodesWithText("Original Bill: ${bills[0]}", substring = true).fetchSemanticsNodes().size)
        val returns = io { app.returnRepository.getAllReturns().first() }
        // Each refund is 450: the bill's 1000 less the 100 discount is 900 for 2 shirts, so one
        // shirt is 450.
        assertEquals(listOf(450.0, 450.0), returns.map { it.refundAmount })
        val movements = io { AppDatabase.getInstance(app).stockMovementDao().getAllMovementsList() }
        // Only types starting with RETURN are compared, as a set, so each kind must appear at
        // least once.
        assertEquals(setOf("RETURN_RESTOCK", "RETURN_DAMAGED"),
            movements.map { it.movementType }.filter { it.startsWith("RETURN") }.toSet())
    }

    @Test
    fun billNotFoundNothingSelectedAndQuantityCap() {
        openReturnsAfterTwoSales()

        find("SS-1999-0001")
        // Polls until the latest toast text matches.
        compose.waitUntil(timeoutMillis = 10_000) {
            compose.waitForIdle()                    // runs the toast posted on the main looper
            ShadowToast.getTextOfLatestToast() == "Bill not found!"
        }
        // No bill was loaded, so no invoice header is shown.
        assertEquals(0, compose.onAllNodesWithText("Original Invoice:", substring = true).fetchSemanticsNodes().size)

        find("  ${bills[1]} ")                       // typed with spaces: trimmed
        waitForText("Original Invoice: ${bills[1]}")
        // Nothing is selected yet, so the confirm button is disabled.
        compose.onNodeWithText("CONFIRM RETURN & REFUND").assertIsNotEnabled()

        plus(3)                                      // sold 1: the quantity stops at 1
        waitForText("Sold Qty: 1")
        // The quantity shown between the − and + buttons is 1.
        compose.onNode(hasText("1") and hasAnySibling(hasClickAction())).assertExists()
        waitForText("₹500.00")                      // refund amount: 1 × 500
        // Nothing was confirmed, so no return was stored.
        assertEquals(0, io { app.returnRepository.getAllReturns().first() }.size)
    }
}
