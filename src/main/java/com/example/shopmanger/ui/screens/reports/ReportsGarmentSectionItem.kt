/*
 * Draws one summary card per garment section in a lazy list, showing the sum of that section's
 * sold lines.
 */
package com.example.shopmanger.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.shopmanger.ui.theme.deepIndigo

internal class ReportsGarmentSectionItem(
    private val items: List<Any?>,
    private val sectionRevenue: Map<String, Double>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

            // Every element must be a String; any other type throws ClassCastException.
            val section = items[index] as String
            // A section with no sales shows 0.0.
            ReportSummaryCard(
                title = section,
                subtitle = "Garment Section Revenue",
                value = sectionRevenue[section] ?: 0.0,
                color = deepIndigo
            )

    }
}
