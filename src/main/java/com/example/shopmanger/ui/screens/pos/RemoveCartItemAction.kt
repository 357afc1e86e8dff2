/*
 * Removes one cart item from the shared snapshot list when invoked; removal matches by equality,
 * and nothing changes if the item is absent.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.shopmanger.domain.model.CartItem

class RemoveCartItemAction(
    private val cartItems: SnapshotStateList<CartItem>,
    private val item: CartItem
) : () -> Unit {
    override fun invoke() {
        cartItems.remove(item)
    }
}
