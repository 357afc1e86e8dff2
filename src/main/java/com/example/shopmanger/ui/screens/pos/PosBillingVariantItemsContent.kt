/*
 * Renders one product variant from a lazy list as a tappable card, and a tap adds the variant to
 * the shared cart. For the item at the given index, it works out the stock state and the cart
 * state. It then remembers a click handler tied to that state, picks a card color and hands the
 * label content to a Card. The cart list belongs to the caller, and the click handler changes it
 * directly, so every reader of that snapshot list sees the change.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.ui.theme.LightIndigo
import com.example.shopmanger.ui.theme.SoftRed

/**
 * Called once for each index the lazy list shows. Every such index must exist in items, or
 * items[index] throws. productsById must hold the product of every variant in items: a new cart
 * line takes its name and brand from there.
 */
class PosBillingVariantItemsContent(
    private val items: List<ProductVariantEntity>,
    private val cartItems: SnapshotStateList<CartItem>,
    private val context: Context,
    private val productForVariantSelection: MutableState<ProductEntity?>,
    private val productsById: Map<String, ProductEntity>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // Zero or negative stock counts as out of stock.
        val isOutOfStock: Boolean = item.currentStock <= 0
        val inCart: CartItem? = cartItems.find({ cartItem: CartItem ->
            cartItem.variantId == item.id
        })
        // This is the quantity already in the cart for this variant, or 0 when it is absent.
        // Cart lines are matched by variantId against item.id, and the first match wins.
        val cartQty: Int = if (inCart != null) {
            inCart.quantity
        } else {
            0
        }
        // Example: stock 5 with cartQty 5 gives true, so taps only show a toast. Stock 0 also
        // gives true, but the out-of-stock check runs first.
        val isMaxReached: Boolean = cartQty >= item.currentStock
        val modifier: Modifier = Modifier.fillMaxWidth()
        // Every value the click handler captures is a key here. If any of them changed since
        // the last composition, the handler is rebuilt; otherwise the remembered one is
        // reused.
        val onClickAction: () -> Unit = remember(isOutOfStock, context, item, isMaxReached, cartQty, inCart) {
            // A tap on an out-of-stock item does nothing.
            val onClick: () -> Unit = {
                if (!isOutOfStock) {
                    if (isMaxReached) {
                        Toast.makeText(
                            context,
                            "Max stock reached (${item.currentStock})",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The existing CartItem is replaced with a copy one higher, so the
                        // snapshot list records the change.
                        if (inCart != null) {
                            cartItems[cartItems.indexOf(inCart)] = inCart.copy(quantity = inCart.quantity + 1)
                        } else {
                            // A variant that is new to the cart enters it with quantity 1.
                            val product = productsById.getValue(item.productId)
                            cartItems.add(
                                CartItem(
                                    productId = product.id,
                                    variantId = item.id,
                                    productName = product.name,
                                    brand = product.brand,
                                    size = item.size,
                                    color = item.color,
                                    sku = item.sku,
                                    barcode = item.barcode,
                                    unitPrice = item.sellingPrice,
                                    costPrice = item.purchasePrice,
                                    quantity = 1,
                                    maxAvailableStock = item.currentStock
                                )
                            )
                        }
                    }
                }
                Unit
            }
            onClick
        }
        val clickableModifier: Modifier = modifier.clickable(
            onClick = onClickAction
        )
        val shape: Shape = RoundedCornerShape(10.dp)
        // Color precedence: out of stock takes the fixed color, then max reached takes a
        // half-transparent SoftRed, and otherwise the card uses LightIndigo.
        val colors: CardColors = CardDefaults.cardColors(
            containerColor = if (isOutOfStock) {
                Color(0xFFF1F1F1)
            } else {
                if (isMaxReached) {
                    SoftRed.copy(
                        alpha = 0.5f
                    )
                } else {
                    LightIndigo
                }
            }
        )
        // The label gets the same derived state, so its text matches the card's color and
        // click behavior.
        Card(
            modifier = clickableModifier,
            shape = shape,
            colors = colors
        ) {
            PosBillingItemLabel(
                item,
                isOutOfStock,
                cartQty,
                isMaxReached
            )
        }
    }
}
