/*
 * Issue 8, jobs 21-22: the report tabs compute their figures from two sales, a purchase and an
 * expense, the CSV export shares a file with one row per sale, and (issue 13) the PDF export
 * writes the report to the app's Downloads folder.
 */
package com.example.shopmanger.reports

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.ShadowPdfDocument
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.domain.model.PaymentMode
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Sets a 411 × 891 dp screen for every test in the class and installs ShadowPdfDocument as a
 * Robolectric shadow, which the PDF export test runs against.
 */
@Config(qualifiers = "w411dp-h891dp", shadows = [ShadowPdfDocument::class])
class ReportsTest : AppTestBase() {

    /**
     * The bill numbers of the two sales, in sale order. The CSV test matches them against the
     * file's first column.
     */
    private lateinit var bills: List<String>

    /**
     * Owner, a purchase of 600 and an expense of 1500, then two sales with 5% tax: 2 shirts at 500
     * (1050.00, Men's Wear › Shirts) and 1 saree at 800 (840.00, Women's Wear › Sarees).
     */
    private fun openReportsAfterTwoSales() {
        val user = registerTrialAccount()
        io {
            val shirt = stock("Cotton Shirt", "cat_men_shirts", 500.0)
            val saree = stock("Silk Saree", "cat_women_sarees", 800.0)
            // A purchase of 600 with no items. The Profit & Loss tab shows it as the ₹600.00 cost
            // line.
            app.purchaseRepository.recordPurchaseInward("INV-1", "sup_1", emptyList(), 600.0, "")
            // An expense of 1500 in the TEA_SNACKS category, which the Expenses tab labels "Tea
            // snacks".
            app.expenseRepository.recordExpense("TEA_SNACKS", "Staff tea", 1500.0, "CASH", "", user)
            bills = listOf(sell(shirt, 2, user), sell(saree, 1, user))
        }
        launchApp()
        waitForText("Sales & Profit")                // the dashboard tile
        compose.onNodeWithText("Sales & Profit").performClick()
        // The invoice count on the reports screen confirms that both sales are loaded.
        waitForText("2 Invoices Generated")
    }

    private suspend fun stock(name: String, categoryId: String, price: Double): CartItem {
        // Creates one M/Blue variant of 10 units, passing half the price and then the price as its
        // two amounts. getOrThrow stops setup if the save fails.
        val product = app.productRepository.addOrUpdateStock(null, name, "Brand", categoryId,
            price / 2, price, listOf(Triple("M", "Blue", 10))).getOrThrow().first
        // single() relies on addOrUpdateStock making exactly one variant from the one triple.
        val v = app.productRepository.getVariantsListForProduct(product.id).single()
        // The cart line reuses the saved variant's sku, barcode and stock, so the sale refers to a
        // real row.
        return CartItem(product.id, v.id, name, "Brand", "M", "Blue", v.sku, v.barcode, price,
            price / 2, maxAvailableStock = v.currentStock)
    }

    private suspend fun sell(item: CartItem, qty: Int, user: UserEntity): String {
        // Takes the next bill number, then sells qty units with 0.0 for both amounts after the
        // line list, paid in cash. getOrThrow makes a failed sale stop setup.
        val bill = app.saleRepository.generateNextBillNumber()
        app.saleRepository.processSale(bill, "Ravi", "9000000001", listOf(item.copy(quantity = qty)),
            0.0, 0.0, PaymentMode.CASH, null, user).getOrThrow()
        return bill
    }

    /** Opens a tab and scrolls its list to each text (part of a line), waiting for it to appear. */
    private fun tab(name: String, vararg texts: String) {
        // Each text gets its own wait, which retries scrolling the tab's list until a node
        // containing that text exists. performScrollToNode throws while the text is missing, and
        // runCatching turns the throw into a false poll.
        compose.onNodeWithText(name).performClick()
        texts.forEach { text ->
            compose.waitUntil(timeoutMillis = 10_000) {
                runCatching {
                    compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true))
                }.isSuccess
            }
        }
    }

    @Test
    fun tabsShowTotalsComputedFromTheSales() {
        openReportsAfterTwoSales()
        // Summary: sales 1890, expenses 1500, net 1890 - 600 - 1500: a loss.
        listOf("₹1890.00", "₹1500.00", "₹-210.00").forEach { waitForText(it) }
        // Gross profit is 1890 − 600 = 1290 and expenses are 1500, so the net is 1290 − 1500 =
        // −210.
        tab("Monthly Sales", "2 sales", "📈 Gross Profit: ₹1290.00", "📉 Expenses: ₹1500.00", "💰 Net: ₹-210.00")
        // The category cards show 2 × 500 × 1.05 = 1050 for the shirts, 800 × 1.05 = 840 for the
        // saree and ₹0.00 for a category with no sales. Each category with a sale had one bill.
        tab("Category Sales", "₹1050.00 Sales", "₹840.00 Sales", "₹0.00 Sales", "Shirts", "Sarees", "1 bills generated")
        // The expense's description and its category label. The label is matched as a part because
        // more text follows the bullet.
        tab("Expenses", "Staff tea", "Tea snacks • ")
        // Sections under the gross sales, then COGS = the purchase.
        tab("Profit & Loss", "Garment Section Revenue", "₹1050.00", "₹840.00", "₹600.00", "Net Estimated Profit")
    }

    @Test
    fun csvExportSharesOneRowPerSale() {
        openReportsAfterTwoSales()
        // The export starts an activity. Each poll drains the main looper and takes the next
        // started activity, which is a chooser wrapping the share intent.
        compose.onNodeWithText("Excel/CSV").performClick()
        var chooser: Intent? = null
        compose.waitUntil(timeoutMillis = 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = shadowOf(app).nextStartedActivity
            chooser != null
        }
        @Suppress("DEPRECATION")
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("text/csv", share.type)
        assertEquals("Test Garments - Sales Report CSV", share.getStringExtra(Intent.EXTRA_SUBJECT))
        // The file is looked up by the Uri's last path segment under cacheDir/reports, so the
        // export must write it there under that name.
        val file = File(File(app.cacheDir, "reports"), uri.lastPathSegment!!)
        assertTrue(file.name.startsWith("sales_report_"))
        val lines = file.readLines()
        // One header row plus one row per sale makes 3 lines.
        assertEquals(3, lines.size)
        assertTrue(lines[0].startsWith("Bill Number,Customer Name"))
        // The first column holds the bill number. Comparing sets avoids depending on row order.
        assertEquals(bills.toSet(), lines.drop(1).map { it.substringBefore(",") }.toSet())
        // The last column holds each sale's total with 5% tax: 1050.0 and 840.0.
        assertEquals(setOf("1050.0", "840.0"), lines.drop(1).map { it.substringAfterLast(",") }.toSet())
    }

    @Test
    fun pdfExportWritesTheReportToDownloads() {
        openReportsAfterTwoSales()
        compose.onNodeWithText("Export PDF").performClick()
        compose.waitUntil(timeoutMillis = 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // The success toast is the signal that the file has been written.
            ShadowToast.getTextOfLatestToast() == "Full PDF Financial Report exported to Downloads!"
        }
        // single() requires the Downloads folder to hold exactly one file after one export.
        val pdf = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.single()
        assertTrue(pdf.name.startsWith("Financial_Report_") && pdf.name.endsWith(".pdf"))
        assertTrue(pdf.readText().startsWith("%PDF") && "1 page(s)" in pdf.readText())
    }
}
