/*
 * Click callback that opens the add-stock dialog with this product already chosen.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductEntity

internal class OpenAddStockDialog(
    private val product: ProductEntity,
    private val preselectedProductForStockState: MutableState<ProductEntity?>,
    private val showAddStockDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Sets the preselection along with the visibility flag, so the dialog opens pointed at
        // this product.
        preselectedProductForStockState.value = product
        showAddStockDialogState.value = true
    }
}
