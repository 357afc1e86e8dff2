/*
 * Draws one return record as a card in a lazy list. An instance holds the whole returns list and
 * acts as the item-content function: the list calls it with a position, and it lays out that
 * entity's return number, bill, date, reason, action and refund amount.
 */
package com.example.shopmanger.ui.screens.returns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.local.entity.ReturnEntity
import com.example.shopmanger.domain.model.ReturnReason
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * items is read by index on every call, so it must be the list whose size the lazy list was given.
 */
class ReturnRefundItemContent(
    private val items: List<ReturnEntity>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside 0 until items.size throws here instead of drawing an empty card.
        val entity = items[index]
        // remember keeps one formatter across recompositions, using the device locale for month
        // names and the AM/PM marker.
        val format = remember { SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()) }
        // returnDate goes to Date(Long), so it is read as milliseconds since the epoch.
        val inlineDateStr = format.format(Date(entity.returnDate))

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column the width the amount leaves, so long lines get
                // an ellipsis instead of pushing the amount out.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each line is capped at one line with an ellipsis, so long values never make
                    // the card taller.
                    Text(
                        text = entity.returnNumber,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp,
                        color = RoyalNavy,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    
                    Text(
                        text = "Original Bill: ${entity.billNumber} • $inlineDateStr",
                        fontSize = 11.sp,
                        color = TextSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Text(
                        text = "Reason: ${entity.returnReason} • Action: ${entity.actionType}",
                        fontSize = 10.sp,
                        color = TextSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // Shown as a deduction: a refundAmount of 150.5 becomes "- ₹150.50"; format uses
                // the default locale, so the decimal separator can vary.
                Text(
                    text = "- ₹%.2f".format(entity.refundAmount),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    color = CrimsonRed,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * The reason chips of the return form, one per ReturnReason, sharing one selection state so that
 * tapping a chip makes its reason the only selected one.
 */
internal class ReturnReasonChipItemContent(
    private val items: Array<ReturnReason>,
    private val selectedReason: MutableState<ReturnReason?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within items, or the array access throws.
        val reason = items[index]
        // A null selection leaves every chip unselected.
        val isSelected = selectedReason.value == reason
        // The click lambda is remembered per reason, so recompositions reuse it until the reason
        // changes.
        FilterChip(
            selected = isSelected,
            onClick = remember(reason) { { selectedReason.value = reason } },
            label = { ReturnReasonLabel(reason) }
        )
    }
}

/** A reason chip's text: SIZE_MISMATCH reads "Size Mismatch". */
@Composable
internal fun ReturnReasonLabel(reason: ReturnReason) {
    Text(
        text = reason.name.split("_").joinToString(" ") { it.lowercase().replaceFirstChar { c -> c.uppercase() } },
        fontSize = 11.sp
    )
}
