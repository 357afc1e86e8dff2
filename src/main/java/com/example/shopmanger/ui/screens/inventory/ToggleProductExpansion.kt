/*
 * Click callback for expanding or collapsing a product's row in the list.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductEntity

internal class ToggleProductExpansion(
    private val isExpanded: Boolean,
    private val product: ProductEntity,
    private val expandedProductIdState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // One shared id means opening a row closes any other, and isExpanded is the value captured
        // when this callback was built.
        expandedProductIdState.value = if (isExpanded) null else product.id
    }
}
