/*
 * Opens quantity editing for one cart item by storing it in the shared state that holds the item
 * being edited, or null.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.runtime.MutableState
import com.example.shopmanger.domain.model.CartItem

class EditCartItemAction(
    private val item: CartItem,
    private val editingCartItemQuantity: MutableState<CartItem?>
) : () -> Unit {
    override fun invoke() {
        editingCartItemQuantity.value = item
    }
}
