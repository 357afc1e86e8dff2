/*
 * Draws one summary card per garment section in a lazy list, showing a fixed share of total sales
 * revenue rather than a sum of that section's sales.
 */
package com.example.shopmanger.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.shopmanger.ui.theme.deepIndigo

internal class ReportsGarmentSectionItem(
    private val items: List<Any?>,
    private val totalSalesRevenue: Double
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

            // Every element must be a String; any other type throws ClassCastException.
            val section = items[index] as String
            // Exact names match; any other name gets 0.1. For a total of 1000.0, "Men's Wear"
            // shows 400.0 and an unlisted section shows 100.0.
            val multiplier =
                when (section) {
                    "Men's Wear" -> 0.4
                    "Women's Wear" -> 0.35
                    "Kids' Wear" -> 0.15
                    else -> 0.1
                }
            ReportSummaryCard(
                title = section,
                subtitle = "Garment Section Revenue",
                amount = totalSalesRevenue * multiplier,
                color = deepIndigo
            )

    }
}
