/*
 * Issue 7, jobs 19-20: from the dashboard's "Stock Inward" tile, add a supplier and record an
 * inward invoice for a variant (purchase, item, stock up, PURCHASE_INWARD movement); the dialogs
 * refuse a blank supplier name and an invoice with no supplier chosen.
 */
package com.example.shopmanger.purchases

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.MainActivity
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.ui.i18n.EnglishStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PurchasesTest : AppTestBase() {

    /**
     * Assigned in openPurchases, which each test calls first; closeApp reads it after every test,
     * so a test must open the app before it ends.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** A focused text field left alive in an open activity keeps the next test's Compose from idling. */
    @After
    fun closeApp() = scenario.close()

    /**
     * The one variant under test: id v_m of product p_shirt, size M, colour Blue, starting at 5
     * pieces. The picker caption "(5 pcs)" and the movement's previousStock of 5 both come from
     * this count.
     */
    private val shirtM = ProductVariantEntity("v_m", "p_shirt", "M", "Blue", "SH-M", null, 250.0, 500.0, currentStock = 5)

    /** An owner with one shirt variant (5 pcs), on the purchases screen opened from its dashboard tile. */
    private fun openPurchases() {
        // The account and the product with its single variant are stored before launch, through
        // the repository on the io helper, so the purchases screen has a variant to offer when it
        // first reads them.
        registerTrialAccount()
        io { app.productRepository.saveProductWithVariants(ProductEntity("p_shirt", null, "Cotton Shirt", "SH", null, "Acme"), listOf(shirtM)) }
        scenario = launchApp()
        // Waits for the dashboard tile before clicking it; the history heading then confirms that
        // the purchases screen has composed.
        waitForText(EnglishStrings.addInwardStock)
        compose.onNodeWithText(EnglishStrings.addInwardStock).performClick()
        waitForText("Inward Invoices History")
    }

    /**
     * Finds a field by its visible label and appends the text. performTextInput appends, so the
     * label must be unique on screen and the field empty for the value to land exactly.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /** The FAB's caption sits in its unmerged tree. */
    private fun openInwardDialog() = compose.onNodeWithText("RECORD INWARD INVOICE", useUnmergedTree = true).performClick()

    /** The saves toast from a coroutine on the main looper, which waitForIdle runs. */
    private fun awaitToast(text: String) = compose.waitUntil(10_000) {
        // Only the latest toast is compared, and by exact equality, so an earlier toast with the
        // same text stops counting once a newer one is shown. The wait gives up after 10 000 ms.
        compose.waitForIdle()
        ShadowToast.getTextOfLatestToast() == text
    }

    @Test
    fun addSupplierThenInwardInvoiceRaisesStockWithMovement() {
        openPurchases()
        // Before any purchase, the history list shows its empty-state text.
        compose.onNodeWithText("No purchase invoices recorded yet. Tap + to record inward stock.").assertExists()
        compose.onNodeWithContentDescription("Add Supplier").performClick()
        // The name is typed with spaces around it; the assertion below expects it stored trimmed.
        type("Supplier Name *", " Surat Textiles ")
        type("Contact Phone", "9000000002")
        type("GSTIN (Optional)", "27ABCDE1234F1Z5")
        compose.onNodeWithText("SAVE SUPPLIER").performClick()
        awaitToast("Supplier added successfully!")
        // single() also proves that one save wrote exactly one supplier row.
        val supplier = io { app.database.supplierDao().getAllSuppliersList() }.single()
        assertEquals(listOf("Surat Textiles", "9000000002", "27ABCDE1234F1Z5"), listOf(supplier.name, supplier.phone, supplier.gstin))

        openInwardDialog()
        // The supplier saved above is now offered in the invoice dialog, and clicking its name
        // selects it.
        compose.onNodeWithText("Surat Textiles").performClick()
        type("Supplier Invoice #", "ST-101")
        // The picker caption shows the variant's stock at 5, before the inward.
        compose.onNodeWithText("Cotton Shirt • M/Blue (5 pcs)").performClick()
        type("Inward Qty", "12")
        type("Unit Cost", "250")
        compose.onNodeWithText("CONFIRM STOCK INWARD").performClick()
        awaitToast("Stock inward completed! +12 units added.")
        waitForText("Invoice #ST-101")
        compose.onNodeWithText("Surat Textiles").assertExists()
        // The total shown is 12 × 250 = 3000, with two decimals and the rupee sign.
        compose.onNodeWithText("₹3000.00").assertExists()

        val purchase = io { app.database.purchaseDao().getAllPurchasesList() }.single()
        // The purchase keeps the supplier's generated id and a total of 12 × 250 = 3000.0. Values
        // are compared as strings so that ids and numbers fit in one list.
        assertEquals(listOf(supplier.id, "3000.0"), listOf(purchase.supplierId, purchase.totalAmount.toString()))
        val item = io { app.database.purchaseItemDao().getItemsForPurchase(purchase.id) }.single()
        assertEquals(listOf("v_m", "12", "250.0"), listOf(item.variantId, item.quantity.toString(), item.unitCost.toString()))
        // Only PURCHASE_INWARD rows are taken, and single() requires exactly one of them.
        val move = io { app.database.stockMovementDao().getAllMovementsList() }.single { it.movementType == "PURCHASE_INWARD" }
        // Stock goes 5 + 12 = 17, and the movement records the change and both ends.
        assertEquals(listOf(12, 5, 17), listOf(move.quantityChange, move.previousStock, move.newStock))
        // The movement's reference is the supplier invoice number typed in the dialog.
        assertEquals("ST-101", move.referenceId)
        // The variant picker now shows the raised stock.
        openInwardDialog()
        waitForText("Cotton Shirt • M/Blue (17 pcs)")
    }

    @Test
    fun blankSupplierNameAndMissingSupplierAreRefused() {
        openPurchases()
        compose.onNodeWithContentDescription("Add Supplier").performClick()
        // The name is only spaces, so after trimming it is empty and the save is refused with a
        // toast.
        type("Supplier Name *", "   ")
        compose.onNodeWithText("SAVE SUPPLIER").performClick()
        awaitToast("Supplier name is required")
        // The add-supplier dialog stays open after the refusal, so it is dismissed before the
        // invoice dialog is opened.
        compose.onNodeWithText("Cancel").performClick()

        openInwardDialog()
        // No supplier is picked here, and with none saved there is none to pick.
        compose.onNodeWithText("Cotton Shirt • M/Blue (5 pcs)").performClick()
        type("Inward Qty", "3")
        type("Unit Cost", "250")
        compose.onNodeWithText("CONFIRM STOCK INWARD").performClick()
        awaitToast("Please select a supplier")
        // After the refusal the invoice dialog stays open with its confirm button still on screen.
        compose.onNodeWithText("CONFIRM STOCK INWARD").assertExists()
        // Joining both lists checks in one assertion that neither a supplier nor a purchase was
        // written.
        assertTrue(io { app.database.supplierDao().getAllSuppliersList() + app.database.purchaseDao().getAllPurchasesList() }.isEmpty())
        // Stock stays at its seeded 5, so the refused invoice changed nothing.
        assertEquals(5, io { app.database.productVariantDao().getVariantById("v_m") }!!.currentStock)
    }
}
