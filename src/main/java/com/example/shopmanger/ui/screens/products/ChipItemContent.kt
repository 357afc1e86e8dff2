/*
 * Draws one category filter chip in a lazy list row. The item at the index is read as a category
 * name and compared with the shared selected-category state. A FilterChip then shows it, using
 * royalNavy with white text when selected.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.example.shopmanger.ui.theme.royalNavy

@Composable
internal fun LazyItemScope.ChipItemContent(
    items: List<Any?>,
    selectedCategory: MutableState<String?>,
    index: Int,
) {
    // Every item must be a String, or the cast throws.
    val category: String = (items[index]) as String
    // Since category is never null, a null selection leaves every chip unselected.
    val isSelected = (selectedCategory.value == category)
    // Remembered per category, so recompositions reuse one CategoryChipSelect handler rather
    // than building a new one each time.
    val onClick: () -> Unit =
        remember(
            category,
        ) {
            CategoryChipSelect(
                category,
                selectedCategory,
            )
        }
    androidx.compose.material3.FilterChip(
        onClick = onClick,
        label = CategoryChipLabel(category),
        selected = isSelected,
        colors =
            FilterChipDefaults.filterChipColors(
                selectedContainerColor = royalNavy,
                selectedLabelColor = Color.White,
            ),
    )
}
