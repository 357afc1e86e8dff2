/*
 * Draws one selectable chip in a lazy list of size strings. The shared sizeInputState holds the
 * chosen size. Each chip compares its own string with that value to pick its fill and border
 * colours. A click writes the chip's string into the state, so the next recomposition moves the
 * highlight to the clicked chip.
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

import com.example.shopmanger.ui.theme.cardBorder
import com.example.shopmanger.ui.theme.royalNavy
import com.example.shopmanger.ui.theme.surfaceBg

@Composable
internal fun LazyItemScope.SizeItemContent(
    items: List<String>,
    sizeInputState: MutableState<String>,
    index: Int,
) {
    val s = items[index]
    // The match is exact and case-sensitive, so a state of "m" does not select a chip "M".
    val selected = sizeInputState.value == s
    Surface(
        modifier = Modifier.clickable { sizeInputState.value = s },
        shape    = RoundedCornerShape(8.dp),
        color    = if (selected) royalNavy else surfaceBg,
        border   = androidx.compose.foundation.BorderStroke(1.dp, if (selected) royalNavy else cardBorder)
    ) {
        SizeChipContent(selected, s)
    }
}
