/*
 * Draws one selectable chip in a lazy list of colour names, using the shared colorInputState as
 * the selection. A chip is highlighted when the state matches its name, and a click stores that
 * name in the state.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.shopmanger.ui.theme.amberGold
import com.example.shopmanger.ui.theme.cardBorder
import com.example.shopmanger.ui.theme.surfaceBg

@Composable
internal fun LazyItemScope.ColorItemContent(
    items: List<String>,
    colorInputState: MutableState<String>,
    index: Int,
) {
    val c        = items[index]
    // The match ignores case, so a state of "red" highlights the chip "Red". If two items
    // differ only in case, both show as selected.
    val selected = colorInputState.value.equals(c, ignoreCase = true)
    Surface(
        modifier = Modifier.clickable { colorInputState.value = c },
        shape    = RoundedCornerShape(8.dp),
        color    = if (selected) amberGold else surfaceBg,
        border   = androidx.compose.foundation.BorderStroke(1.dp, if (selected) amberGold else cardBorder)
    ) {
        ColorChipContent(selected, c)
    }
}
