/*
 * Draws one card per category entry: the key as title, the entry's bill count as subtitle, and the
 * summed sale totals as amount.
 */
package com.example.shopmanger.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.ui.theme.royalNavy

internal class ReportsCategoryTotalsItem(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

            // The cast is unchecked; the map's generic types are not verified, so a wrong type
            // only fails once a field is read.
            val entry = items[index] as Map.Entry<String, List<SaleEntity>>
            val category = entry.key
            val billsList = entry.value
            // Adds totalAmount across the entry's sales, e.g. 120.0 and 80.5 give 200.5; an empty
            // list gives 0.0 and "0 bills generated".
            val revenue = billsList.sumOf { it.totalAmount }

            ReportSummaryCard(
                title = category,
                subtitle = "${billsList.size} bills generated",
                value = revenue,
                color = royalNavy
            )

    }
}
