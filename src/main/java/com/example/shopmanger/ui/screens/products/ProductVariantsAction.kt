/*
 * Click callback of a product card: makes the product the one whose variants sheet is shown.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductEntity

internal class ProductVariantsAction(
    private val product: ProductEntity,
    private val selectedProductForVariants: MutableState<ProductEntity?>,
) : () -> Unit {
    override fun invoke() {
        selectedProductForVariants.value = product
    }
}
