/*
 * Adds one unit of a chosen variant to the cart for the product awaiting variant selection. The
 * caller computes the stock flags, the in-cart count and any existing cart line and passes them
 * in, so this action only branches on them. Out of stock and limit reached each show a toast and
 * stop. Otherwise an existing line is bumped by one, or a new line with quantity 1 is appended. A
 * successful add then closes the selection by clearing the selected product.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.domain.model.CartItem

class AddVariantToCartAction(
    private val isOutOfStock: Boolean,
    private val context: Context,
    private val variant: ProductVariantEntity,
    private val isLimitReached: Boolean,
    private val inCartCount: Int,
    private val existing: CartItem?,
    private val cartItems: SnapshotStateList<CartItem>,
    private val productForVariantSelection: MutableState<ProductEntity?>
) : () -> Unit {
    override fun invoke() {
        val product: ProductEntity? = productForVariantSelection.value
        // If no product is awaiting selection, nothing happens and the selection state is left as
        // it is.
        if (product == null) {
            return
        } else if (isOutOfStock) {
            Toast.makeText(context, "Out of Stock! 0 pcs available for ${product.name} (Size ${variant.size}).", Toast.LENGTH_LONG).show()
            return
        } else if (isLimitReached) {
            Toast.makeText(context, "Stock Limit Exceeded! Only ${variant.currentStock} pcs available in stock for ${product.name} (Size ${variant.size}). Already added $inCartCount pcs to cart.", Toast.LENGTH_LONG).show()
            return
        } else if (existing != null) {
            val idx: Int = cartItems.indexOf(existing)
            // The copy is one higher and takes the variant's current stock as its new ceiling;
            // e.g. quantity 2 becomes 3.
            cartItems[idx] = existing.copy(quantity = existing.quantity + 1, maxAvailableStock = variant.currentStock)
            Toast.makeText(context, "Added +1 (Total ${existing.quantity + 1} pcs in cart)", Toast.LENGTH_SHORT).show()
        } else {
            // A new line starts at quantity 1, with its price, identity and stock ceiling copied
            // from the product and the variant.
            cartItems.add(
                CartItem(
                    productId = product.id,
                    variantId = variant.id,
                    productName = product.name,
                    brand = product.brand,
                    size = variant.size,
                    color = variant.color,
                    sku = variant.sku,
                    barcode = variant.barcode,
                    unitPrice = variant.sellingPrice,
                    costPrice = variant.purchasePrice,
                    quantity = 1,
                    maxAvailableStock = variant.currentStock
                )
            )
            Toast.makeText(context, "Added 1 pc of ${variant.size} / ${variant.color} to cart", Toast.LENGTH_SHORT).show()
        }
        // Reached only after a successful add, since the rejection branches return early, so a
        // refused add leaves the selection open.
        productForVariantSelection.value = null
    }
}
