/*
 * Click callback that records this product as the pending delete target in shared state; it
 * deletes nothing itself.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductEntity

internal class OpenDeleteProductDialog(
    private val product: ProductEntity,
    private val productToDeleteState: MutableState<ProductEntity?>,
) : () -> Unit {
    override fun invoke() {
        productToDeleteState.value = product
    }
}
