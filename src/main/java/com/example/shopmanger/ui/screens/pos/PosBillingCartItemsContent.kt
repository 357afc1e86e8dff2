/*
 * Renders the cart row at a given index by casting the list element to CartItem. It wires up edit,
 * quantity and delete callbacks, which share the cart list and the quantity-edit state.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.shopmanger.domain.model.CartItem

// Lazy list content for one row of the cart.
class PosBillingCartItemsContent(
    private val items: List<*>,
    private val context: Context,
    private val cartItems: SnapshotStateList<CartItem>,
    private val editingCartItemQuantity: MutableState<CartItem?>
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the list holds anything other than CartItem.
        val item = items[index] as CartItem
        // Each callback is remembered per item, so recomposing with the same item reuses the same
        // action objects; the quantity action is also keyed on context.
        PosCartItemRow(
            item = item,
            onEdit = remember(item) { EditCartItemAction(item, editingCartItemQuantity) },
            onUpdateQuantity = remember(item, context) { CartQuantityChangeHandler(item, context, cartItems) },
            onDelete = remember(item) { RemoveCartItemAction(cartItems, item) }
        )
    }
}
