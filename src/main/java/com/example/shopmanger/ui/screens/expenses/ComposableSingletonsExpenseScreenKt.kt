/*
 * Holds fixed composable lambdas for the expense screen, each built once at object initialisation
 * and reused instead of being rebuilt. They capture no state, so any number of callers can share
 * them. Some take no receiver and fit plain slots. Others use LazyItemScope or RowScope receivers,
 * so they can only be placed inside lazy-list items or row-content slots.
 */
package com.example.shopmanger.ui.screens.expenses

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.shopmanger.ui.theme.crimsonRed
import com.example.shopmanger.ui.theme.textSecondary

// Shared composable lambdas used by the expense screen.
public object `ComposableSingletons$ExpenseScreenKt` {
  internal val addExpenseIcon: @Composable () -> Unit = @Composable() {
    Icon(imageVector = Icons.Default.Add, contentDescription = "Record Expense")
  }


  /**
   * The LazyItemScope receiver means this runs as one item of a lazy list. The 40dp padding and
   * full width centre the message within that item.
   */
  internal val noExpensesItem: @Composable LazyItemScope.() -> Unit = @Composable() {
    Box(modifier = Modifier.fillMaxWidth().padding(40.dp),
          contentAlignment = Alignment.Center) {
      // The "+" in this message refers to the Add icon drawn by the first lambda.
      Text("No shop expenses recorded yet. Tap + to add.", color=textSecondary)
    }
  }


  /**
   * A single line with an ellipsis keeps long label text from wrapping inside narrow fields.
   */
  internal val titleLabel: @Composable () -> Unit = @Composable() {
    Text("Expense Title *", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }


  internal val titlePlaceholder: @Composable () -> Unit = @Composable() {
    Text("e.g. Daily Staff Tea")
  }


  internal val amountLabel: @Composable () -> Unit = @Composable() {
    Text("Amount *", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }


  internal val amountPrefix: @Composable () -> Unit = @Composable() {
    // The rupee sign and its trailing space prefix the amount value, in bold crimson.
    Text("\u20b9 ", color = crimsonRed, fontWeight = FontWeight.Bold)
  }


  internal val remarksLabel: @Composable () -> Unit = @Composable() {
    Text("Remarks (Optional)", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }


  /**
   * The RowScope receiver restricts this to row-content slots, where maxLines = 1 keeps the label
   * on one line.
   */
  internal val recordExpenseCaption: @Composable RowScope.() -> Unit = @Composable() {
    Text(
      text = "RECORD EXPENSE",
      fontWeight = FontWeight.Bold,
      maxLines = 1
    )
  }


  internal val cancelCaption: @Composable RowScope.() -> Unit = @Composable() {
    Text("Cancel")
  }
}
