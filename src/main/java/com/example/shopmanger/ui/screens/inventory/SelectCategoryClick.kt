/*
 * Click callback that makes the given category the selected one by writing its name into the
 * shared state.
 */
package com.example.shopmanger.ui.screens.inventory

import androidx.compose.runtime.MutableState

internal class SelectCategoryClick(
    private val category: String,
    private val selectedCategoryNameState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedCategoryNameState.value = category
    }
}
