/*
 * Shows one payment mode as a filter chip in a lazy list, using the caller's MutableState as the
 * shared selection. Tapping a chip writes its mode into that state. Every chip whose mode equals
 * the new value then recomposes as selected, with navy fill and bold white text.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.example.shopmanger.domain.model.PaymentMode
import com.example.shopmanger.ui.theme.RoyalNavy

@Composable
fun LazyItemScope.PosCheckoutPaymentModeItem(
    items: Array<PaymentMode>,
    index: Int,
    selectedPaymentModeDelegate: MutableState<PaymentMode>,
) {
    // index must lie within items, or the array access throws.
    val mode = items[index]
    val selected = selectedPaymentModeDelegate.value == mode
    // The lambda is remembered with mode as its only key, so it keeps the state object it captured
    // when it was first created.
    val onClick = remember(mode) {
        { selectedPaymentModeDelegate.value = mode }
    }
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = {
            Text(
                text = mode.name,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            )
        },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = RoyalNavy,
            selectedLabelColor = Color.White,
        ),
    )
}
