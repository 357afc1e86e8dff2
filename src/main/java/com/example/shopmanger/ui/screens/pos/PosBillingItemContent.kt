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
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.ui.theme.LightIndigo
import com.example.shopmanger.ui.theme.SoftRed

/**
 * Called once for each index the lazy list shows. Every such index must exist in items, or
 * items[index] throws.
 */
class PosBillingItemContent(
    private val items: List<ProductVariantEntity>,
    private val cartItems: SnapshotStateList<CartItem>,
    private val context: Context,
    private val productForVariantSelection: MutableState<Any?>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int
    ) {
        sourceInformation(
            composer,
            "C152@7074L22:LazyDsl.kt#428nma"
        )
        // dirty starts from the caller's flags. When the caller left the bits masked by 6 unset,
        // the composer is asked whether scope changed, and the answer is merged in.
        var dirty = changedFlags
        if (changedFlags and 6 == 0) {
            dirty = changedFlags or
                if (composer.changed(scope)) 4 else 2
        }
        // The same check applies to index, under the bits masked by 48.
        if (changedFlags and 48 == 0) {
            dirty = dirty or
                if (composer.changed(index)) 32 else 16
        }
        // The card is rebuilt unless the merged flags report no change and the composer is able to
        // skip. In that case the else branch skips the whole group.
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }

            val item = items[index]
            composer.startReplaceGroup(189186164)
            sourceInformation(
                composer,
                "C*585@30255L3464,635@33842L362,642@34235L4172,582@30098L8309:PosBillingScreen" +
                    ".kt#mbqsww"
            )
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
            val defaultMod: Modifier = Modifier
            val modifier: Modifier = defaultMod.fillMaxWidth()
            sourceInformationMarkerStart(
                composer,
                -409529180,
                "CC(remember):PosBillingScreen.kt#9igjgp"
            )
            // Every value the click handler captures is checked here. If any of them changed since
            // the last composition, the handler is rebuilt; otherwise the remembered one is
            // reused.
            val invalidStock: Boolean = composer.changed(isOutOfStock)
            val invalidContext: Boolean = invalidStock or
                composer.changedInstance(context)
            val invalidItem: Boolean = invalidContext or
                composer.changed(item)
            val invalidMax: Boolean = invalidItem or
                composer.changed(isMaxReached)
            val invalidQty: Boolean = invalidMax or
                composer.changed(cartQty)
            val invalid: Boolean = invalidQty or
                composer.changedInstance(inCart)
            var remembered: Any? = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, as on the first composition.
            if (invalid || remembered == Composer.Empty) {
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
                            // The existing CartItem is updated in place, so the list itself is not
                            // changed in this branch.
                            if (inCart != null) {
                                inCart.quantity = inCart.quantity + 1
                            } else {
                                // A variant that is new to the cart enters it with quantity 1.
                                cartItems.add(CartItem(item, 1))
                            }
                        }
                    }
                    Unit
                }
                composer.updateRememberedValue(onClick)
                remembered = onClick
            }
            val onClickAction: () -> Unit = remembered as () -> Unit
            sourceInformationMarkerEnd(composer)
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
            val content =
                rememberComposableLambda(
                    375405070,
                    true,
                    PosBillingItemLabel(
                        item,
                        isOutOfStock,
                        cartQty,
                        isMaxReached
                    )
                )
            Card(
                modifier = clickableModifier,
                shape = shape,
                colors = colors,
                content = content as @Composable ColumnScope.() -> Unit
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the card emitted earlier and reruns none of the work above.
            composer.skipToGroupEnd()
        }
    }
}
