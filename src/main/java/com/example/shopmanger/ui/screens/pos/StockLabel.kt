/*
 * Renders a small bold stock badge for a variant from caller-supplied flags and the quantity
 * already in the cart. Its text follows the same order as the add-to-cart checks: out of stock
 * first, then the limit.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.ui.theme.AmberGold
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen

@Composable
fun StockLabel(
    isOutOfStock: Boolean,
    isLimitReached: Boolean,
    variant: ProductVariantEntity,
    inCartCount: Int
) {
    // Red wins for either blocking state, amber marks a variant already partly in the cart,
    // and green is used otherwise; e.g. 2 in cart with no limit reached shows amber.
    val stColor: Color = if (isOutOfStock || isLimitReached) CrimsonRed else if (inCartCount > 0) AmberGold else EmeraldGreen
    // Out of stock takes precedence over the limit text; the limit text shows the variant's
    // whole stock as the maximum, not what remains after the cart.
    val stText: String = if (isOutOfStock) "0 pcs (Out)" else if (isLimitReached) "Max ${variant.currentStock} pcs" else "${variant.currentStock} pcs left"
    Text(stText, modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = stColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
}
