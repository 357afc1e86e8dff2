/*
 * Callback that receives the variant at call time, unlike the product callbacks, and stores it as
 * the one to adjust.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductVariantEntity

internal class SelectVariantToAdjust(
    private val variantToAdjustState: MutableState<ProductVariantEntity?>,
) : (ProductVariantEntity) -> Unit {
    override fun invoke(variant: ProductVariantEntity) {
        variantToAdjustState.value = variant
    }
}
