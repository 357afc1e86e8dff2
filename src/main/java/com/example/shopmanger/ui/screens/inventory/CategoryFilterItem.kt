/*
 * Renders one selectable category chip from a list position. It looks up the category and compares
 * it with the shared selected name. It then builds a rounded Surface whose click writes that
 * category back into the state. CategoryChipContent draws the label, using the same selection flag
 * as the fill and border colors.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.shopmanger.ui.theme.CardBorder
import com.example.shopmanger.ui.theme.RoyalNavy

@Composable
internal fun CategoryFilterItem(
    items: List<String>,
    index: Int,
    selectedCategoryNameState: MutableState<String>,
) {
    // The index must lie within items, or the list access throws.
    val category = items[index]
    // Matching ignores case, so a stored "food" still highlights the "Food" chip.
    val isSelected = selectedCategoryNameState.value.equals(category, ignoreCase = true)
    // Click handler is kept across recompositions for the same category
    val onClick = remember(category) { SelectCategoryClick(category, selectedCategoryNameState) }
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = if (isSelected) RoyalNavy else Color.White,
        border = BorderStroke(1.dp, if (isSelected) RoyalNavy else CardBorder),
        content = { CategoryChipContent(isSelected, category) },
    )
}
