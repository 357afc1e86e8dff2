/*
 * Click callback of a category chip: selects its category, or clears the selection when that
 * category is already selected, so every product shows again.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.runtime.MutableState

internal class CategoryChipSelect(
    private val category: String,
    private val selectedCategory: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = if (selectedCategory.value == category) null else category
    }
}
