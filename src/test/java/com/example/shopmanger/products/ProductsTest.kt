/*
 * Issue 6, jobs 14-15: the products list (search, category chips, variants sheet) and the
 * add/edit form (saveProductWithVariants, updateProductDetails), with its required fields.
 */
package com.example.shopmanger.products

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.shopmanger.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The Robolectric qualifier fixes the screen at 411 × 891 dp for every test in the class.
 */
@Config(qualifiers = "w411dp-h891dp")
class ProductsTest : AppTestBase() {

    /** Signs up, then opens the products list from the dashboard's "Products" tile. */
    private fun openProducts() {
        registerTrialAccount()
        launchApp()
        see("Products")
        // Scrolls the tile into view, since a click needs the node on screen.
        compose.onNodeWithText("Products").performScrollTo().performClick()
        see("Search garments by style, brand, SKU...")
    }

    /** Waits for [condition], running the main looper, where the screens' coroutines continue. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun see(text: String, substring: Boolean = false) =
        until { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * index picks among fields with the same label. For example, 1 is the second variant row's
     * Size after Add Variant. The field is scrolled into view before typing.
     */
    private fun type(label: String, text: String, index: Int = 0) =
        compose.onAllNodesWithText(label)[index].performScrollTo().performTextInput(text)

    private fun products() = io { app.database.productDao().getAllProductsList() }

    @Test
    fun addWithTwoVariantsThenFindBySearchCategoryAndSheet() {
        openProducts()
        compose.onNodeWithContentDescription("Add Garment Product").performClick()
        see("SAVE PRODUCT")
        type("Product Name *", "Linen Shirt")
        type("Brand", "Peter")
        // The Shirts chip sets category cat_men_shirts, which is checked below.
        compose.onNodeWithText("Shirts").performClick()
        type("Cost Price", "400")
        type("Sell Price *", "799")
        type("Size", "M"); type("Color", "Blue"); type("Qty", "5")
        compose.onNodeWithContentDescription("Add Variant").performScrollTo().performClick()
        type("Size", "L", 1); type("Color", "White", 1); type("Qty", "3", 1)
        compose.onNodeWithText("SAVE PRODUCT").performScrollTo().performClick()
        see("₹799.00")
        // single fails unless exactly one product was saved.
        val p = products().single()
        assertEquals(listOf("cat_men_shirts", "Peter", "799.0"), listOf(p.categoryId, p.brand, p.sellingPrice.toString()))
        // Sorted by size text, so L comes before M.
        val variants = io { app.productRepository.getVariantsListForProduct(p.id) }.sortedBy { it.size }
        assertEquals(listOf("L/White/3", "M/Blue/5"), variants.map { "${it.size}/${it.color}/${it.currentStock}" })

        // A second product added straight through the repository must appear in the open list
        // without reopening the screen.
        io { app.productRepository.addOrUpdateStock(null, "Silk Saree", "Biba", "cat_women_sarees", 900.0, 1500.0, listOf(Triple("Free", "Red", 2))) }
        see("Silk Saree")
        // Search narrows to the shirt; the "Shirts" chip alone does too.
        compose.onNodeWithText("Search garments by style, brand, SKU...").performTextInput("Linen")
        // Searching Linen hides the saree.
        until { compose.onAllNodesWithText("Silk Saree").fetchSemanticsNodes().isEmpty() }
        // The search field is found by its current text, Linen, so that it can be cleared.
        compose.onNodeWithText("Linen").performTextClearance()
        see("Silk Saree")
        compose.onNodeWithText("Shirts").performClick()
        // With the search cleared, the Shirts chip alone excludes the saree stored under
        // cat_women_sarees.
        until { compose.onAllNodesWithText("Silk Saree").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Linen Shirt").performClick()
        see("M / Blue")
        // The sheet lists each variant. The L line shows 3 pcs at the product's 799 price.
        compose.onNodeWithText("3 pcs • ₹799.00").assertExists()
    }

    @Test
    fun editChangesThePriceOfProductAndVariants() {
        openProducts()
        io { app.productRepository.addOrUpdateStock(null, "Linen Shirt", "Peter", "cat_men_shirts", 400.0, 799.0, listOf(Triple("M", "Blue", 5))) }
        see("Linen Shirt")
        compose.onNodeWithText("Linen Shirt").performClick()
        see("M / Blue")
        compose.onNodeWithText("Edit").performClick()
        see("Edit Product")
        // The price field shows 799.0, so it is found by that text and cleared before 899 is
        // typed.
        compose.onNodeWithText("799.0").performTextClearance()
        type("Sell Price *", "899")
        compose.onNodeWithText("SAVE PRODUCT").performScrollTo().performClick()
        see("₹899.00")
        val p = products().single()
        assertEquals(899.0, p.sellingPrice, 0.0)
        // The variant's price follows the product edit.
        assertEquals(899.0, io { app.productRepository.getVariantsListForProduct(p.id) }.single().sellingPrice, 0.0)
    }

    @Test
    fun nameAndSellPriceAreRequired() {
        openProducts()
        compose.onNodeWithContentDescription("Add Garment Product").performClick()
        see("SAVE PRODUCT")
        type("Sell Price *", "799")
        compose.onNodeWithText("SAVE PRODUCT").performScrollTo().performClick()
        // With the name left empty, the save is refused with this toast.
        assertEquals("Product name and sell price are required", ShadowToast.getTextOfLatestToast())
        type("Product Name *", "Linen Shirt")
        // Now the name is set but the price is cleared. This second refusal is counted below, not
        // read by its text.
        compose.onNodeWithText("799").performTextClearance()
        compose.onNodeWithText("SAVE PRODUCT").performScrollTo().performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        // Neither attempt saved a product, and the form is still open.
        assertTrue(products().isEmpty())
        compose.onNodeWithText("SAVE PRODUCT").assertExists()
    }
}
