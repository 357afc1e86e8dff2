/*
 * Draws one expense card per list element, with title and amount taken directly and a subtitle
 * joining category and a short day-month date.
 */
package com.example.shopmanger.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.shopmanger.data.local.entity.ExpenseEntity
import com.example.shopmanger.ui.theme.crimsonRed
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class ReportsExpenseItem(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

            // Elements must be ExpenseEntity; anything else throws ClassCastException.
            val expense = items[index] as ExpenseEntity
            // A new formatter is built on each composition, using the device's default locale for
            // month names.
            val sdf = SimpleDateFormat("dd MMM", Locale.getDefault())
            ReportSummaryCard(
                title = expense.title,
                subtitle = "${expense.category} • ${sdf.format(Date(expense.expenseDate))}",
                value = expense.amount,
                color = crimsonRed
            )

    }
}
