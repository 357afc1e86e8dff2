/*
 * Selects a section when invoked and resets the chosen category id to null, so no category stays
 * picked across a section change.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.runtime.MutableState

class SectionSelectAction(
    private val section: String,
    private val selectedSection: MutableState<String>,
    private val selectedCategoryId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        selectedSection.value = section
        selectedCategoryId.value = null
    }
}
