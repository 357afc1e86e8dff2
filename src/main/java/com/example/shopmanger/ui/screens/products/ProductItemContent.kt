/*
 * Draws one product row in a lazy list. The item at the index is cast to ProductEntity, and its
 * category name is looked up in the current category list. A ProductCard is then shown, whose
 * click passes the product and the shared selected-product state to ProductVariantsAction.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

@Composable
internal fun LazyItemScope.ProductItemContent(
    items: List<Any?>,
    allCategories: State<List<com.example.shopmanger.data.local.entity.CategoryEntity>>,
    selectedProductForVariants: MutableState<com.example.shopmanger.data.local.entity.ProductEntity?>,
    index: Int,
) {
    val product: com.example.shopmanger.data.local.entity.ProductEntity =
        (items[index]) as com.example.shopmanger.data.local.entity.ProductEntity
    // Searches every category for each row. If no id matches or the list is empty, the name
    // falls back to "General".
    val cat =
        allCategories.value.find { cat ->
            (cat.id == product.categoryId)
        }
    val categoryName = cat?.name ?: "General"
    // Keyed on product, so the handler is rebuilt only when an unequal product fills this row.
    val onClick: () -> Unit =
        remember(
            product,
        ) {
            ProductVariantsAction(
                product,
                selectedProductForVariants,
            )
        }
    ProductCard(
        product = product,
        categoryName = categoryName,
        onClick = onClick,
    )
}
