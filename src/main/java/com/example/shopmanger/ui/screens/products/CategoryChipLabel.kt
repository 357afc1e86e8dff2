/*
 * Label slot of a category chip: the category name on one line.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun CategoryChipLabel(category: String): @Composable () -> Unit = {
    Text(category, maxLines = 1)
}
