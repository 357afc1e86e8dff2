/*
 * Applies a signed quantity change to one cart item in the shared list. It refuses increases past
 * the item's stock limit with a toast and drops the item once its quantity reaches zero or below.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.shopmanger.domain.model.CartItem

class CartQuantityChangeHandler(
    private val item: CartItem,
    private val context: Context,
    private val cartItems: SnapshotStateList<CartItem>
) : (Int) -> Unit {
    override fun invoke(delta: Int) {
        val newQty = item.quantity + delta
        // Only increases are checked against stock, so a decrease always goes through; e.g.
        // quantity 3, limit 3, delta +1 gives 4 and is rejected.
        if (delta > 0 && newQty > item.maxAvailableStock) {
            Toast.makeText(context, "Stock Limit Exceeded! Only ${item.maxAvailableStock} pcs available in stock for ${item.productName} (Size ${item.size}).", Toast.LENGTH_LONG).show()
            return
        }
        if (newQty <= 0) {
            cartItems.remove(item)
        } else {
            // The item is replaced with a copy so the snapshot list records the change; if the
            // item is no longer found, nothing happens.
            val idx = cartItems.indexOf(item)
            if (idx != -1) cartItems[idx] = item.copy(quantity = newQty)
        }
    }
}
