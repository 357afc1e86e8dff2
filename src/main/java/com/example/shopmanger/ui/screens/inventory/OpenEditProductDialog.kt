/*
 * Click callback that stores this product in the shared edit-target state, the only state it
 * changes.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductEntity

internal class OpenEditProductDialog(
    private val product: ProductEntity,
    private val productToEditState: MutableState<ProductEntity?>,
) : () -> Unit {
    override fun invoke() {
        productToEditState.value = product
    }
}
