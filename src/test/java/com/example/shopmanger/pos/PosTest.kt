/*
 * Issue 5, jobs 10-13: browse by section/category, search, barcode, variant dialog, cart edits,
 * checkout with a percent discount and a split payment, the thermal receipt on the printer
 * stand-in, the A4 print and the PDF share. Plus the rules: stock limits, an amount discount, a
 * split with a blank UPI part, bill numbering and the missing-printer message.
 */
package com.example.shopmanger.pos

import com.example.shopmanger.ShadowPdfDocument
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.stubs.PrinterStub
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Fixes the screen size and installs ShadowPdfDocument for every test, since the A4 print and the
 * share both write invoice PDFs.
 */
@Config(qualifiers = "w411dp-h891dp", shadows = [ShadowPdfDocument::class])
class PosTest : AppTestBase() {

    /**
     * Bill numbers take the form INV-<year>-<sequence>, so the expected numbers use the calendar
     * year read when the test class is created.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Owner; "Cotton Shirt" (Men's, ₹500) in M / Blue × 2, L / White × 5 (barcode 8901000000017),
     * XL / Green × 0; "Denim Jeans" (Women's, ₹1200) in 32 / Black × 3; POS from the dashboard.
     */
    private fun openPos(withPrinter: Boolean) {
        registerTrialAccount()
        // Products are saved with fixed ids, so stock can later be read back by variant id, e.g.
        // stock("v_32").
        io {
            app.productRepository.saveProductWithVariants(
                ProductEntity("p_shirt", "cat_men_shirts", "Cotton Shirt", "SH", null, "Peter", sellingPrice = 500.0),
                listOf(variant("v_m", "p_shirt", "M", "Blue", 500.0, 2), variant("v_l", "p_shirt", "L", "White", 500.0, 5, "8901000000017"),
                    variant("v_xl", "p_shirt", "XL", "Green", 500.0, 0)))
            app.productRepository.saveProductWithVariants(
                ProductEntity("p_jeans", "cat_women_jeans", "Denim Jeans", "JN", null, "Levi's", sellingPrice = 1200.0),
                listOf(variant("v_32", "p_jeans", "32", "Black", 1200.0, 3)))
            // A default NETWORK printer aimed at PrinterStub's host and port is saved only when
            // withPrinter is true. Without it, PRINT BILL shows the no-printer toast.
            if (withPrinter) app.printerRepository.savePrinter(PrinterConfigEntity("pr_1", "Counter", "NETWORK",
                PrinterStub.HOST, PrinterStub.port, isDefault = true))
        }
        launchApp()
        waitForText("NEW SALE / BILLING")
        compose.onNodeWithText("NEW SALE / BILLING").performClick()
        waitForText("Denim Jeans")
    }

    /**
     * Every variant is built the same way. "$productId-$size" gives p_shirt-M, and price / 2 gives
     * 250.0 next to the 500.0 price.
     */
    private fun variant(id: String, productId: String, size: String, color: String, price: Double, stock: Int, barcode: String? = null) =
        ProductVariantEntity(id, productId, size, color, "$productId-$size", barcode, price / 2, price, stock)

    /** Also runs the main looper, where the app's coroutines resume. */
    private fun until(condition: () -> Boolean) = try {
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    } catch (e: ComposeTimeoutException) {
        // The timeout is rethrown with the latest toast text, so a failed wait reports the app's
        // last message.
        throw AssertionError("Timed out; last toast: ${ShadowToast.getTextOfLatestToast()}", e)
    }

    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /**
     * Matching on hasSetTextAction picks the editable field, not a label or other text with the
     * same words.
     */
    private fun field(label: String) = compose.onNode(hasText(label) and hasSetTextAction())

    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Waits until no node shows the text. Unlike until, it does not idle the main looper itself.
     */
    private fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** Opens the product's variant dialog and taps one size / colour row. */
    private fun pick(product: String, variant: String) {
        compose.onNodeWithText(product).performClick()
        waitForText(variant)
        inDialog(variant).performClick()
    }

    /** From the cart view: PROCEED TO PAY, the discount, the payment mode. */
    private fun checkout(discount: String, mode: String) {
        compose.onNodeWithText("PROCEED TO PAY").performClick()
        waitForText("Bill No. INV-", substring = true)
        // An empty discount leaves the field untouched.
        if (discount.isNotEmpty()) field("Discount").performTextInput(discount)
        inDialog(mode).performClick()
    }

    /**
     * !! fails the test if no variant has this id.
     */
    private fun stock(id: String) = io { app.database.productVariantDao().getVariantById(id)!!.currentStock }

    @Test
    fun sellWithPercentDiscountAndSplitThenPrintAndShare() {
        openPos(withPrinter = true)
        // Section, then category chips.
        compose.onNodeWithText("Women's Wear").performClick()
        // The shirt is seeded under Men's, so choosing Women's Wear hides it.
        gone("Cotton Shirt")
        // The chip row scrolls, so Kurtis is scrolled into view within the container that holds
        // Women's Wear before it is clicked.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("Women's Wear"))).performScrollToNode(hasText("Kurtis"))
        compose.onNodeWithText("Kurtis").performClick()
        // No Kurtis product is seeded, so even the jeans card goes away. All brings it back.
        gone("Denim Jeans")
        compose.onNodeWithText("All").performClick()
        pick("Denim Jeans", "32 / Black")
        toast("Added 1 pc of 32 / Black to cart")

        // Search: a variant card adds directly, and refuses past its stock of 2.
        field("Search name, size (32), color...").performTextInput("Shirt")
        waitForText("M / Blue")
        // Three taps on a variant with 2 in stock add two pieces, and the third tap is refused.
        repeat(3) { compose.onNodeWithText("M / Blue").performClick() }
        toast("Max stock reached (2)")

        // Barcode lookup of the search text.
        compose.onNodeWithContentDescription("Clear").performClick()
        field("Search name, size (32), color...").performTextInput("8901000000017")
        // The scan button looks up the typed text as a barcode, which matches the L / White
        // variant.
        compose.onNodeWithContentDescription("Scan Barcode").performClick()
        toast("Added 1 pc of L / White to cart")

        // Cart: Jeans 1 → 3 with +; the L / White line removed.
        compose.onNodeWithContentDescription("Cart").performClick()
        // The cart holds 1 jeans + 2 M / Blue + 1 L / White = 4 pcs.
        waitForText("4 pcs")
        // Increase index 0 is the jeans line, taken to 3 pcs. Remove index 2 is the L / White
        // line, which leaves 3 + 2 = 5 pcs.
        repeat(2) { compose.onAllNodesWithContentDescription("Increase")[0].performClick() }
        compose.onAllNodesWithContentDescription("Remove")[2].performClick()
        waitForText("5 pcs")

        // 3600 + 1000 = 4600, −10 % = −460, GST 5 % of 4600 = 230: 4370, as 2000 cash + 2370 UPI.
        checkout("10", "SPLIT")
        // The % chip makes the typed 10 a percentage. The second sale below shows an untoggled
        // value taken as rupees.
        inDialog("%").performClick()
        field("Customer Name (Optional)").performTextInput("Ravi")
        field("Customer Phone (WhatsApp)").performTextInput("9000000001")
        // 2000 + 2370 = 4370, the whole total.
        field("Cash ₹").performTextInput("2000")
        field("UPI ₹").performTextInput("2370")
        field("UPI Ref / UTR # (Optional)").performTextInput("UTR77")
        inDialog("COMPLETE SALE").performClick()
        waitForText("GRAND TOTAL ₹4370.00")

        // This is the first bill of the year in a fresh database, so the sequence is 0001.
        val bill = "INV-$year-0001"
        val sale = io { app.saleRepository.getSaleByBillNumber(bill) }!!
        // discountPercent keeps the 10 typed, while discountAmount holds the 460 it yields on the
        // 4600 subtotal.
        assertEquals(listOf(4600.0, 460.0, 10.0, 230.0, 4370.0), with(sale) { listOf(subtotal, discountAmount, discountPercent, taxAmount, totalAmount) })
        assertEquals(listOf("Ravi", "9000000001", "SPLIT", "Asha Owner"), with(sale) { listOf(customerName, customerPhone, paymentMode, cashierName) })
        assertEquals(setOf("Denim Jeans 32 x3", "Cotton Shirt M x2"),
            io { app.saleRepository.getSaleItems(sale.id) }.map { "${it.productName} ${it.size} x${it.quantity}" }.toSet())
        // Sorted so CASH comes before UPI. The cash row has no reference, which prints as null.
        assertEquals(listOf("CASH 2000.0 null", "UPI 2370.0 UTR77"),
            io { app.saleRepository.getSalePayments(sale.id) }.map { "${it.paymentMode} ${it.amount} ${it.referenceNumber}" }.sorted())
        // 3 − 3 and 2 − 2 leave 0. L / White keeps 5 because it was removed from the cart before
        // checkout.
        assertEquals(listOf(0, 0, 5), listOf(stock("v_32"), stock("v_m"), stock("v_l")))
        // Each SALE movement links to the bill through referenceId and records the stock before
        // and after.
        assertEquals(setOf("v_32 -3 3>0 $bill", "v_m -2 2>0 $bill"), io { app.database.stockMovementDao().getAllMovementsList() }
            .filter { it.movementType == "SALE" }.map { "${it.variantId} ${it.quantityChange} ${it.previousStock}>${it.newStock} ${it.referenceId}" }.toSet())
        // The customer is found by the phone given at checkout, and totalPurchases carries this
        // bill's 4370.
        assertEquals(4370.0, io { app.database.customerDao().getCustomerByPhone("9000000001") }!!.totalPurchases, 0.0)

        // Thermal receipt to the printer stand-in, with the bill QR (on by default).
        inDialog("PRINT BILL").performClick()
        toast("Receipt printed successfully!")
        // Waits for PrinterStub to hold the sent bytes, not only for the toast.
        until { PrinterStub.received.isNotEmpty() }
        val receipt = PrinterStub.received.single()
        assertEquals(listOf<Byte>(0x1B, 0x40), receipt.take(2))
        // ISO_8859_1 maps each byte to one char, so text and raw bytes can be searched in one
        // string.
        val text = String(receipt, Charsets.ISO_8859_1)
        // The receipt must hold the bill number, the total in Rs. and the QR heading, plus the raw
        // byte sequence in the last string.
        assertTrue(listOf("Bill: $bill", "Rs. 4370.00", "Bill Verification QR", "\u001D\u0076\u0030").all { it in text })

        // A4: the invoice PDF goes to PrintManager; share: the chooser carries that PDF.
        inDialog("Big A4 Full Invoice").performClick()
        val pdf = File(File(app.cacheDir, "invoices"), "Invoice_$bill.pdf")
        // A non-zero file length shows the A4 step has written Invoice_<bill>.pdf in the cache's
        // invoices folder.
        until { pdf.length() > 0 }
        inDialog("SHARE PDF INVOICE (WhatsApp)").performClick()
        var chooser: Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        @Suppress("DEPRECATION")
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        assertEquals(pdf.name, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        assertEquals("application/pdf", share.type)

        inDialog("START NEW SALE").performClick()
        // The 5 pcs cart label disappears, which shows the new sale starts with an empty cart.
        gone("5 pcs")
    }

    @Test
    fun stockLimitsInDialogAndCart() {
        openPos(withPrinter = false)
        // XL / Green has 0 stock, so the pick is refused and its row is labelled as out.
        pick("Cotton Shirt", "XL / Green")
        toast("Out of Stock! 0 pcs available for Cotton Shirt (Size XL).")
        inDialog("0 pcs (Out)").assertExists()
        // The dialog is still open after the refusal, so M / Blue is tapped there to add the first
        // piece.
        inDialog("M / Blue").performClick()
        pick("Cotton Shirt", "M / Blue")
        // The second pick of M / Blue brings the line to 2, the full stock.
        toast("Added +1 (Total 2 pcs in cart)")
        pick("Cotton Shirt", "M / Blue")
        toast("Stock Limit Exceeded! Only 2 pcs available in stock for Cotton Shirt (Size M). Already added 2 pcs to cart.")
        inDialog("Max 2 pcs").assertExists()
        // Closes the dialog left open by the refused third pick.
        inDialog("Cancel").performClick()

        // The cart's + and its quantity dialog keep the same limit; the dialog sets 1.
        compose.onNodeWithContentDescription("Cart").performClick()
        // Tapping + on the 2-pc line is refused with the same limit. This time the toast has no
        // already-added part.
        compose.onNodeWithContentDescription("Increase").performClick()
        toast("Stock Limit Exceeded! Only 2 pcs available in stock for Cotton Shirt (Size M).")
        compose.onNodeWithText("Cotton Shirt").performClick()
        // Asking for 5 leaves the line at the 2-pc limit.
        field("Quantity (pcs)").performTextReplacement("5")
        inDialog("Update Qty").performClick()
        waitForText("2 pcs")
        compose.onNodeWithText("Cotton Shirt").performClick()
        field("Quantity (pcs)").performTextReplacement("1")
        inDialog("Update Qty").performClick()
        waitForText("1 pcs")
        compose.onNodeWithText("Clear All").performClick()
        waitForText("Your cart is empty. Scan barcodes or tap items to add.")
    }

    @Test
    fun amountDiscountBlankUpiSplitBillNumbersAndNoPrinter() {
        openPos(withPrinter = false)
        // 1200 − 100 + 60 GST = 1160, one CASH row for the whole.
        pick("Denim Jeans", "32 / Black")
        compose.onNodeWithContentDescription("Cart").performClick()
        // No % chip is tapped, so 100 is stored as discountAmount 100 with discountPercent 0, as
        // asserted below.
        checkout("100", "CASH")
        waitForText("Bill No. INV-$year-0001")
        inDialog("COMPLETE SALE").performClick()
        waitForText("GRAND TOTAL ₹1160.00")
        inDialog("PRINT BILL").performClick()
        // openPos saved no printer here, so printing stops with this message.
        toast("No default thermal printer configured. Add Bluprints/USB/LAN printer in Settings.")
        inDialog("START NEW SALE").performClick()

        // Next bill number; a split with UPI left blank writes only its cash row.
        pick("Denim Jeans", "32 / Black")
        compose.onNodeWithContentDescription("Cart").performClick()
        checkout("", "SPLIT")
        // The sequence moves to 0002 for the second sale in the same year.
        waitForText("Bill No. INV-$year-0002")
        // Only cash is entered. 1260 is 1200 plus 60 GST, with no discount.
        field("Cash ₹").performTextInput("1260")
        inDialog("COMPLETE SALE").performClick()
        waitForText("GRAND TOTAL ₹1260.00")

        val sales = listOf("0001", "0002").map { io { app.saleRepository.getSaleByBillNumber("INV-$year-$it") }!! }
        assertEquals(listOf("100.0 0.0 1160.0", "0.0 0.0 1260.0"), sales.map { "${it.discountAmount} ${it.discountPercent} ${it.totalAmount}" })
        // Each sale has a single CASH payment row for its whole total.
        assertEquals(listOf(listOf("CASH 1160.0"), listOf("CASH 1260.0")),
            sales.map { s -> io { app.saleRepository.getSalePayments(s.id) }.map { "${it.paymentMode} ${it.amount}" } })
        // 3 − 1 − 1 = 1 left on 32 / Black after the two sales.
        assertEquals(1, stock("v_32"))
    }
}
