/*
 * Renders one day's summary card from a list of day-to-sales groups, picked by index.
 */
package com.example.shopmanger.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.ui.theme.RoyalNavy

class ReportsSummaryItem(
    private val items: List<Map.Entry<String, List<SaleEntity>>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Splits the entry into the day label and that day's sales.
        val (day, salesForDay) = items[index]
        // The sale count becomes the subtitle and the total is the sum of totalAmount; sales of 5
        // and 7 show "2 transactions" and 12.
        ReportSummaryCard(
            day,
            "${salesForDay.size} transactions",
            salesForDay.sumOf { it.totalAmount },
            RoyalNavy,
        )
    }
}
