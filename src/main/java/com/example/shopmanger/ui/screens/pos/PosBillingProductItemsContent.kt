/*
 * Renders one catalog product at an index and gives it an add callback. The callback is built from
 * a coroutine scope, the product repository and two shared states that drive variant selection:
 * the chosen product and its loaded variants.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.repository.ProductRepository
import kotlinx.coroutines.CoroutineScope

// Lazy list content for one product of the catalog.
class PosBillingProductItemsContent(
    private val items: List<ProductEntity>,
    private val scope: CoroutineScope,
    private val productRepository: ProductRepository,
    private val productForVariantSelection: MutableState<ProductEntity?>,
    private val variantsForSelectedProduct: MutableState<List<ProductVariantEntity>>
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val product = items[index]
        PosProductCatalogItem(
            product = product,
            onAdd = remember(product, this.scope, productRepository) {
                ProductVariantSelectAction(
                    product,
                    this.scope,
                    productForVariantSelection,
                    productRepository,
                    variantsForSelectedProduct
                )
            }
        )
    }
}
