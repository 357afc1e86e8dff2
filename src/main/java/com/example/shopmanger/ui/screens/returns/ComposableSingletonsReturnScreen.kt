/*
 * Holds fixed Compose UI pieces for the returns screen: a bill-number label, a find-button label,
 * add/remove icons, option labels, a confirm-button label, a history heading and an empty-history
 * card. None of these lambdas captures any value, so each one is built once and the same instance
 * is passed into content slots on every use. The receiver type of each lambda shows the kind of
 * slot it fits.
 */
package com.example.shopmanger.ui.screens.returns

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary

internal object ComposableSingletonsReturnScreen {
    /**
     * Limited to one line with an ellipsis, so a long hint is cut off instead of wrapping inside a
     * narrow field.
     */
    val billNumberPlaceholder: @Composable () -> Unit = { Text(text = "Bill No (e.g. SS-2026-0001)", fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }

    /**
     * The RowScope receiver fits a row-based content slot such as a button's, and softWrap false
     * keeps the word from breaking.
     */
    val findButtonLabel: @Composable RowScope.() -> Unit = { Text(text = "FIND", softWrap = false, maxLines = 1) }

    /**
     * The null contentDescription marks the icon as decorative for accessibility services.
     */
    val decrementIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.RemoveCircleOutline, contentDescription = null, tint = RoyalNavy) }

    /**
     * Paired with decrementIcon and drawn with the same navy tint.
     */
    val incrementIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.AddCircleOutline, contentDescription = null, tint = RoyalNavy) }

    /**
     * Uses 11sp on a single line, matching damagedChipLabel, so the two option labels line up.
     */
    val restockChipLabel: @Composable () -> Unit = { Text(text = "Restock to Inventory", fontSize = 11.sp, maxLines = 1) }

    val damagedChipLabel: @Composable () -> Unit = { Text(text = "Mark Damaged/Defect", fontSize = 11.sp, maxLines = 1) }

    /**
     * Bold text for a row-based slot, like findButtonLabel.
     */
    val confirmReturnLabel: @Composable RowScope.() -> Unit = { Text(text = "CONFIRM RETURN & REFUND", fontWeight = FontWeight.Bold) }

    /**
     * The LazyItemScope receiver makes this usable as an item in a lazy list.
     */
    val historyHeading: @Composable LazyItemScope.() -> Unit = { Text(text = "Return & Exchange History", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold) }

    /**
     * Has a ColumnScope receiver because emptyHistoryCard passes it as a Card's content. The 30dp padding
     * gives the centered message some height inside the card.
     */
    val emptyHistoryMessage: @Composable ColumnScope.() -> Unit = { Box( modifier = Modifier.fillMaxWidth().padding(30.dp), contentAlignment = Alignment.Center) { Text(text = "No returns recorded yet.", color = TextSecondary, fontSize = 13.sp) } }

    // Empty-history card; its body is emptyHistoryMessage
    val emptyHistoryCard: @Composable LazyItemScope.() -> Unit = { Card( modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color.White), content = emptyHistoryMessage) }
}
