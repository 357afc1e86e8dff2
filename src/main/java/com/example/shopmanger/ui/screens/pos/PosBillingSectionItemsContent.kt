/*
 * Draws one section filter chip from a list of section names. It reads the shared selected-section
 * and selected-category states to decide highlighting, and passes both states to the click action
 * so a click can change them.
 */
package com.example.shopmanger.ui.screens.pos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.example.shopmanger.ui.theme.RoyalNavy

// Lazy list content for one section filter chip; a section counts as selected only while no category is chosen.
class PosBillingSectionItemsContent(
    private val items: List<String>,
    private val selectedSection: MutableState<String>,
    private val selectedCategoryId: MutableState<String?>
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val section = items[index]
        // For example, if section "A" is stored and a category id is set, the chip for "A" shows
        // as unselected; once the category id becomes null, it shows as selected.
        val selected = selectedSection.value == section && selectedCategoryId.value == null
        FilterChip(
            selected = selected,
            onClick = remember(section) { SectionSelectAction(section, selectedSection, selectedCategoryId) },
            label = { SectionLabel(section, selected) },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = RoyalNavy,
                selectedLabelColor = Color.White
            )
        )
    }
}
