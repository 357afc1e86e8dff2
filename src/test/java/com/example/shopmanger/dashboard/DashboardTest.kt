/*
 * The dashboard through MainActivity after a trial sign-up: figures from sales and stock entered
 * through the repositories, the low-stock alert, logout, and the app language.
 */
package com.example.shopmanger.dashboard

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.domain.model.PaymentMode
import com.example.shopmanger.ui.i18n.AppLanguage
import com.example.shopmanger.ui.i18n.EnglishStrings
import com.example.shopmanger.ui.i18n.HindiStrings
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.navigation.Screen
import com.example.shopmanger.ui.navigation.startRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class DashboardTest : AppTestBase() {

    /**
     * Labels come from EnglishStrings, so the tests assume English is the current language.
     */
    private val strings = EnglishStrings
    /**
     * M costs 300 and sells at 500, with 10 in stock. L costs 200 and sells at 400, with 3 in
     * stock. All figures below derive from these.
     */
    private val shirtM = ProductVariantEntity("v_m", "p_shirt", "M", "Red", "SH-M", null, 300.0, 500.0, currentStock = 10)
    private val shirtL = ProductVariantEntity("v_l", "p_shirt", "L", "Blue", "SH-L", null, 200.0, 400.0, currentStock = 3)

    /**
     * A single cart line with a tax rate of 0, so the bill total is qty × selling price; for
     * example, 2 × 500 = 1000. maxAvailableStock takes the stock as constructed, not as reduced by
     * earlier sales.
     */
    private fun sell(variant: ProductVariantEntity, qty: Int, bill: String) = io {
        val line = CartItem(
            "p_shirt", variant.id, "Cotton Shirt", "Acme", variant.size, variant.color, variant.sku, null,
            variant.sellingPrice, variant.purchasePrice, qty, taxRatePercent = 0.0, maxAvailableStock = variant.currentStock
        )
        app.saleRepository.processSale(bill, "Ravi", "", listOf(line), 0.0, 0.0, PaymentMode.CASH, null, null).getOrThrow()
    }

    /**
     * Matches a single node carrying both the label and the value, so the value must belong to
     * that card.
     */
    private fun card(label: String, value: String) = compose.onNode(hasText(label) and hasText(value)).assertExists()

    @Test
    fun figuresAfterTwoSalesOnDifferentDays_andLowStockListed() {
        registerTrialAccount()
        io { app.productRepository.saveProductWithVariants(ProductEntity("p_shirt", null, "Cotton Shirt", "SH", null, "Acme"), listOf(shirtM, shirtL)) }
        sell(shirtM, 2, "B-1")
        // B-2 totals 2 × 400 = 800. The returned sale is kept so that it can be reinserted with an
        // older date.
        val old = sell(shirtL, 2, "B-2")
        // The second bill moved 40 days back: outside today and this month, still a bill.
        io { app.database.saleDao().insertSale(old.copy(saleDate = System.currentTimeMillis() - 40L * 24 * 3600 * 1000)) }

        launchApp()
        // Waits until the figures have loaded: only B-1 falls on today.
        waitForText("1 bills today")
        compose.onNode(hasText(strings.totalSalesToday) and hasText("₹1000.00")).assertExists()
        // The dashboard's single scrollable list; onNode fails if more than one node scrolls.
        val list = compose.onNode(hasScrollAction())
        list.performScrollToNode(hasText(strings.estimatedProfit))
        // 1800 matches the margin on the remaining stock: 8 × (500 − 300) + 1 × (400 − 200).
        // Waited for, because the card may fill in after scrolling.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(strings.estimatedProfit) and hasText("₹1800.00")).fetchSemanticsNodes().isNotEmpty() }
        card(strings.thisMonth, "₹1000.00")
        // The test expects 2 bills, so reinserting B-2 must replace that sale rather than add a
        // third.
        card(strings.totalBills, "2")
        card(strings.uniqueProducts, "1")
        card(strings.availableStock, "9") // 8 M + 1 L
        card(strings.lowStockTitle, "1")

        // L / Blue is down to 1 against its alert level of 2
        list.performScrollToNode(hasText("L / Blue"))
        compose.onNode(hasText("Cotton Shirt") and hasText("L / Blue")).assertExists()
        compose.onNodeWithText("1 left").assertExists()
        list.performScrollToNode(hasText("B-2"))
        compose.onNode(hasText("B-2") and hasText("₹800.00")).assertExists()
        compose.onNode(hasText("B-1") and hasText("₹1000.00")).assertExists()
    }

    @Test
    fun logoutAfterConfirmShowsSignIn() {
        registerTrialAccount()
        launchApp()
        waitForText(strings.quickOperations)

        compose.onNodeWithText(strings.logout).performClick()
        // Logging out asks for confirmation first.
        compose.onNodeWithText(strings.logoutPromptMessage).assertExists()
        compose.onNodeWithText(strings.confirm).performClick()

        waitForText("Gmail / Email Address")
        assertNull(app.authRepository.currentUser.value)
        assertFalse(app.authRepository.isLoggedIn())
        // After logout, the route a restart would choose is the sign-in screen again.
        assertEquals(Screen.EmailAuth.route, startRoute(app))
    }

    @Test
    fun languageSwitchRelabelsDashboardAndSurvivesRestart() {
        registerTrialAccount()
        val first = launchApp()
        waitForText(strings.quickOperations)

        // Switched while the activity runs; the dashboard must relabel without a restart.
        LanguageManager.setLanguage(app, AppLanguage.HINDI)
        waitForText(HindiStrings.quickOperations)
        compose.onNodeWithText(HindiStrings.scanBill).assertExists()
        // No English label may remain after the switch.
        assertEquals(0, compose.onAllNodes(hasText(strings.quickOperations)).fetchSemanticsNodes().size)
        // The first activity is closed before the restart is imitated.
        first.close()

        // A restart: the in-memory choice is gone, ShopApplication's init reads the saved one
        LanguageManager.currentLanguageState.value = AppLanguage.ENGLISH
        LanguageManager.init(app)
        launchApp()
        // Hindi labels after init show that the choice was read back from storage.
        waitForText(HindiStrings.quickOperations)
        compose.onNodeWithText(HindiStrings.logout).assertExists()
    }
}
