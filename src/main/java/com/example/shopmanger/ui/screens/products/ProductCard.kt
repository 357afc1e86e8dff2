/*
 * One product in the products list: name, brand and category on the left, base SKU and selling
 * price on the right. Tapping the card runs onClick.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.ui.theme.CardBorder
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary

/**
 * The caller supplies categoryName, and this card shows it as given without looking it up.
 */
@Composable
internal fun ProductCard(
    product: ProductEntity,
    categoryName: String,
    onClick: () -> Unit,
) {
    // The whole card is the tap target, drawn white with a 1dp CardBorder outline and 4dp vertical
    // padding between cards.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives this column all the width the price column does not need, so a long
            // name wraps instead of pushing the price off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(product.name, color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                // An empty brand still leaves the bullet, which gives " • Shirts".
                Text("${product.brand} • $categoryName", color = TextSecondary, fontSize = 12.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // format uses the device's default locale, so 1299.5 shows as "₹1299.50" in most
                // locales, and some locales use a comma as the decimal separator.
                Text("₹%.2f".format(product.sellingPrice), color = EmeraldGreen, fontWeight = FontWeight.Bold)
                Text(product.sku, color = TextSecondary, fontSize = 11.sp)
            }
        }
    }
}
