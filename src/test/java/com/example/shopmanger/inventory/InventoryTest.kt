/*
 * Issue 6, jobs 16-18 and the admin-only notice of 31: add stock (a variant of an existing product,
 * a new product; qty 0 lines skipped), edit and delete a product, adjust down with a reason
 * (clamped at zero), the movement history and the bill PDF of a sale's movement.
 */
package com.example.shopmanger.inventory

import com.example.shopmanger.ShadowPdfDocument
import android.content.Intent
import android.os.Looper
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.local.entity.ProductEntity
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
 * The Robolectric qualifier fixes the test device screen at 411 × 891 dp for every test in the
 * class, so scrolls and on-screen checks run against that size.
 */
@Config(qualifiers = "w411dp-h891dp")
class InventoryTest : AppTestBase() {

    /**
     * Set by openInventory to the product from the seed call. Later steps read its id to look up
     * variants, and one test uses it to add more stock.
     */
    private lateinit var shirt: ProductEntity

    /** Owner with "Linen Shirt" (Peter, Shirts, ₹799) in M / Blue × 5; the dashboard's "Sizes & Stock" tile. */
    private fun openInventory() {
        registerTrialAccount()
        // getOrThrow stops the test at the seed if the add fails. .first takes the product from
        // the result's first component.
        shirt = io {
            app.productRepository.addOrUpdateStock(null, "Linen Shirt", "Peter", "cat_men_shirts", 400.0, 799.0,
                listOf(Triple("M", "Blue", 5))).getOrThrow().first
        }
        launchApp()
        see("Sizes & Stock")
        // Brings the tile into view before the click, because a click needs the node on screen.
        compose.onNodeWithText("Sizes & Stock").performScrollTo().performClick()
        see("Linen Shirt")
    }

    /**
     * Maps size/colour to stock. For example, the seeded shirt gives {M/Blue=5}. If two variants
     * produced the same key, associate would keep the later one.
     */
    private fun variants(productId: String = shirt.id) =
        io { app.productRepository.getVariantsListForProduct(productId) }.associate { "${it.size}/${it.color}" to it.currentStock }

    private fun movements() = io { app.database.stockMovementDao().getAllMovementsList() }

    /** Waits for [condition], running the main looper, where the screens' coroutines continue. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /**
     * Uses onAllNodes, so that no match gives an empty list and the wait continues, instead of
     * failing at once as a single-node lookup would.
     */
    private fun see(text: String, substring: Boolean = false) =
        until { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Restricts the match to nodes inside a dialog, because labels such as ADD STOCK also appear
     * on the screen behind it.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /**
     * Checks only the text of the latest toast, not how many toasts were shown.
     */
    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun addStockToAVariantAndToANewProduct() {
        openInventory()
        compose.onNodeWithText("Add Stock").performClick()
        inDialog("M").performClick()
        inDialog("Blue").performClick()
        compose.onNodeWithText("Qty").performTextInput("4")
        inDialog("ADD STOCK").performClick()
        toast("Stock added: +4 pcs to 'Linen Shirt'")
        // 5 seeded + 4 added = 9 on the single M / Blue variant.
        assertEquals(mapOf("M/Blue" to 9), variants())

        // New product: an L / Blue line of 6 and an XL / Blue line of 0, which is skipped.
        compose.onNodeWithText("ADD STOCK").performClick()
        compose.onNodeWithText("Product Name (e.g. Classic Jeans)").performTextInput("Denim Jeans")
        compose.onNodeWithText("Brand (e.g. Levi's)").performTextInput("Levi's")
        compose.onNodeWithText("Selling Price ₹").performTextInput("1499")
        inDialog("L").performClick()
        inDialog("Blue").performClick()
        compose.onNodeWithText("Qty").performTextInput("6")
        compose.onNodeWithContentDescription("Add Variant").performClick()
        inDialog("XL").performClick()
        compose.onNodeWithText("Qty").performTextInput("0")
        compose.onNodeWithContentDescription("Add Variant").performClick()
        // The zero line is listed in the dialog before saving, but only the 6-pc line reaches the
        // toast and the stored variants.
        see("XL / Blue × 0 pcs")
        inDialog("ADD STOCK").performClick()
        toast("Stock added: +6 pcs to 'Denim Jeans'")
        see("Denim Jeans")
        // single fails if no product, or more than one product, has this name.
        val jeans = io { app.database.productDao().getAllProductsList() }.single { it.name == "Denim Jeans" }
        // sellingPrice is compared as its string form, so the typed 1499 is expected as 1499.0.
        assertEquals(listOf("Levi's", "1499.0"), listOf(jeans.brand, jeans.sellingPrice.toString()))
        assertEquals(mapOf("L/Blue" to 6), variants(jeans.id))
        // Sorted by quantity change: 4 from the variant top-up, 5 from the seed's initial stock, 6
        // from the new product. The XL line of 0 leaves no movement.
        assertEquals(listOf("ADJUSTMENT_ADD" to 4, "PURCHASE_INWARD" to 5, "PURCHASE_INWARD" to 6),
            movements().map { it.movementType to it.quantityChange }.sortedBy { it.second })
    }

    @Test
    fun editThenDeleteTheProduct() {
        openInventory()
        compose.onNodeWithText("Edit").performClick()
        // The form shows the price as the Double's text 799.0, so the field is found by that value
        // and cleared before the new price is typed.
        compose.onNodeWithText("799.0").performTextClearance()
        compose.onNodeWithText("Selling Price *").performTextInput("999")
        compose.onNodeWithText("Save").performClick()
        toast("Product 'Linen Shirt' updated successfully!")
        // The list row shows the new price next to the unchanged stock of 5.
        see("₹999.00 • 5 pcs")
        val variant = io { app.productRepository.getVariantsListForProduct(shirt.id) }.single()
        // The edit changes the price stored on the variant as well as on the product.
        assertEquals(999.0, variant.sellingPrice, 0.0)

        compose.onNodeWithContentDescription("Delete").performClick()
        see("Delete Product & All Stock?")
        compose.onNodeWithText("DELETE PERMANENTLY").performClick()
        toast("'Linen Shirt' deleted successfully!")
        see("No garment products found")
        assertTrue(io { app.database.productDao().getAllProductsList() }.isEmpty())
        // Deleting the product also removes its variants, so the shirt's variant map is empty.
        assertTrue(variants().isEmpty())
    }

    @Test
    fun adjustDownIsClampedAtZeroAndLogged() {
        openInventory()
        compose.onNodeWithText("Linen Shirt").performClick()
        compose.onNodeWithText("Adjust").performClick()
        compose.onNodeWithText("- Reduce Stock").performClick()
        compose.onNodeWithText("Quantity").performTextInput("8")
        compose.onNodeWithText("Reason / Note (e.g. Inward count, Damaged)").performTextInput("Rain damage")
        compose.onNodeWithText("Confirm").performClick()
        toast("Stock adjusted successfully!")
        // Reducing by 8 from 5 would go to −3, so stock stops at 0.
        assertEquals(mapOf("M/Blue" to 0), variants())
        val m = movements().single { it.movementType == "ADJUSTMENT_SUB" }
        // quantityChange records the drop that actually happened: from 5 to 0 is −5, not the −8
        // requested.
        assertEquals(listOf(-5, 5, 0), listOf(m.quantityChange, m.previousStock, m.newStock))
        assertEquals("Rain damage", m.notes)

        compose.onNodeWithText("Stock Movement History").performClick()
        // History rows join size/colour, movement type and note. The seed's row carries the note
        // Initial Stock added.
        see("M / Blue • ADJUSTMENT_SUB • Rain damage")
        compose.onNodeWithText("-5").assertExists()
        compose.onNodeWithText("M / Blue • PURCHASE_INWARD • Initial Stock added").assertExists()
    }

    @Test
    @Config(shadows = [ShadowPdfDocument::class])
    fun saleMovementSharesTheBillPdf() {
        openInventory()
        // The block returns the generated bill number, which the screen checks below use.
        val bill = io {
            // 19 more sizes: the bill has 20 lines, more than one A4 page holds with its totals.
            app.productRepository.addOrUpdateStock(shirt.id, "Linen Shirt", "Peter", "cat_men_shirts", 400.0, 799.0,
                (1..19).map { Triple("S$it", "Blue", 1) }).getOrThrow()
            // One cart line per variant. M sells 2 and each of the 19 S sizes sells 1, with each
            // line capped by its current stock.
            val lines = app.productRepository.getVariantsListForProduct(shirt.id).map { v ->
                CartItem(shirt.id, v.id, "Linen Shirt", "Peter", v.size, "Blue", v.sku, null, 799.0, 400.0,
                    if (v.size == "M") 2 else 1, maxAvailableStock = v.currentStock)
            }
            val bill = app.saleRepository.generateNextBillNumber()
            app.saleRepository.processSale(bill, "Ravi", "9000000001", lines,
                0.0, 0.0, PaymentMode.CASH, null, app.authRepository.currentUser.value).getOrThrow()
            bill
        }
        compose.onNodeWithText("Stock Movement History").performClick()
        see("Sold via Bill $bill", substring = true)
        // Every −1 movement comes from this sale's one-piece S lines, so the first such node leads
        // to the same bill.
        compose.onAllNodesWithText("-1")[0].performClick()
        see("Reference: $bill")
        compose.onNodeWithText("Share on WhatsApp").performClick()
        var chooser: Intent? = null
        // The wait ends on a started activity or on any toast. If a failure toast ends it, the
        // next assertion reports that toast.
        until { shadowOf(app).nextStartedActivity?.also { chooser = it } != null || ShadowToast.getTextOfLatestToast() != null }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        @Suppress("DEPRECATION")
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("application/pdf", share.type)
        assertEquals("Invoice $bill - Test Garments", share.getStringExtra(Intent.EXTRA_SUBJECT))
        // The PDF is read back as text from the cache's invoices folder, using the URI's last path
        // segment. The file's text must contain 2 page(s), because 20 lines overflow one page.
        assertTrue("2 page(s)" in File(File(app.cacheDir, "invoices"), uri.lastPathSegment!!).readText())
    }

    @Test
    fun shopSalerSeesTheAdminNoticeAndNoStockButtons() {
        // Switched before openInventory, so every screen opens in the shop-saler role.
        app.adminSecurityManager.switchToShopSalerMode()
        openInventory()
        compose.onNodeWithText("🔒 Stock changes & price editing are restricted to Admin.").assertExists()
        compose.onNodeWithText("Linen Shirt").performClick()
        see("M / Blue")
        // Each label must have no semantics node at all; a disabled button would still match.
        listOf("Add Stock", "Edit", "Adjust", "ADD STOCK").forEach {
            assertTrue(compose.onAllNodesWithText(it).fetchSemanticsNodes().isEmpty())
        }
    }
}
