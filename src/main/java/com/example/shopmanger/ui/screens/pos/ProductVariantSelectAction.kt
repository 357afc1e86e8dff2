/*
 * Opens variant selection for one product. When invoked, it marks the product as the one awaiting
 * a variant choice and loads that product's variants from the repository in a coroutine on the
 * given scope. The two shared states are written in that order, so the product is set before its
 * variant list arrives.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.repository.ProductRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProductVariantSelectAction(
    private val product: ProductEntity,
    private val scope: CoroutineScope,
    private val productForVariantSelection: MutableState<ProductEntity?>,
    private val productRepository: ProductRepository,
    private val variantsForSelectedProduct: MutableState<List<ProductVariantEntity>>
) : () -> Unit {
    override fun invoke() {
        // Set first so the selection UI can react at once; variantsForSelectedProduct still holds
        // the previous list until the load below completes.
        productForVariantSelection.value = product
        scope.launch {
            val variants: List<ProductVariantEntity> =
                productRepository.getVariantsListForProduct(product.id)
            // A load that finishes after another product was opened is dropped.
            if (productForVariantSelection.value == product) variantsForSelectedProduct.value = variants
        }
    }
}
