/*
 * Holds fixed purchase-screen content as stored composable lambdas: icons, field labels, a
 * placeholder hint, headings, an empty-list message and button captions. None of them reads
 * parameters or outside state, so each value is built once and the same instance can be passed
 * into a slot wherever that content is needed. The receiver type matches the slot each lambda is
 * used in. Plain lambdas fill label, icon and placeholder slots, LazyItemScope lambdas are
 * lazy-list items, and RowScope lambdas are button content.
 */
package com.example.shopmanger.ui.screens.purchases

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.shopmanger.ui.theme.textPrimary
import com.example.shopmanger.ui.theme.textSecondary

public object `ComposableSingletons$PurchaseScreenKt` {
  /**
   * The white tint is fixed here, and the description lets accessibility services announce the
   * icon.
   */
  internal val addSupplierIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.PersonAdd, contentDescription = "Add Supplier", tint = Color.White)
  }

  internal val recordInwardTitle: @Composable () -> Unit = {
    Text(text = "RECORD INWARD INVOICE", fontWeight = FontWeight.Bold)
  }

  /**
   * A null contentDescription marks this icon as decorative, so accessibility services skip it.
   */
  internal val recordInwardIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.AddShoppingCart, contentDescription = null)
  }

  internal val historyHeading: @Composable LazyItemScope.() -> Unit = {
    Text(text = "Inward Invoices History", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
  }

  /**
   * The Box fills the list width and pads 40dp on every side, so the message sits centred with
   * clear space around it.
   */
  internal val noPurchasesItem: @Composable LazyItemScope.() -> Unit = {
    Box(
      modifier = Modifier.fillMaxWidth().padding(40.dp),
      contentAlignment = Alignment.Center
    ) {
      Text(text = "No purchase invoices recorded yet. Tap + to record inward stock.", color = textSecondary, fontSize = 13.sp)
    }
  }

  /**
   * Field labels are limited to one line with an ellipsis, so a long label is cut short instead of
   * making the field taller.
   */
  internal val supplierNameLabel: @Composable () -> Unit = {
    Text(text = "Supplier Name *", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }

  internal val supplierNamePlaceholder: @Composable () -> Unit = {
    Text(text = "e.g. Surat Textiles")
  }

  internal val supplierPhoneLabel: @Composable () -> Unit = {
    Text(text = "Contact Phone", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }

  internal val supplierGstinLabel: @Composable () -> Unit = {
    Text(text = "GSTIN (Optional)", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }

  internal val supplierAddressLabel: @Composable () -> Unit = {
    Text(text = "City / Market Address", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }

  /**
   * Button captions are bold and single-line, so a narrow button keeps its height.
   */
  internal val saveSupplierCaption: @Composable RowScope.() -> Unit = {
    Text(text = "SAVE SUPPLIER", fontWeight = FontWeight.Bold, maxLines = 1)
  }

  internal val supplierCancelCaption: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }

  internal val invoiceNumberLabel: @Composable () -> Unit = {
    Text(text = "Supplier Invoice #", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }

  /**
   * Setting softWrap to false also stops breaks at word boundaries, so the label stays on one line
   * and is cut with an ellipsis.
   */
  internal val inwardQtyLabel: @Composable () -> Unit = {
    Text(text = "Inward Qty", overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
  }

  internal val unitCostLabel: @Composable () -> Unit = {
    Text(text = "Unit Cost", overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
  }

  internal val unitCostPrefix: @Composable () -> Unit = {
    Text(text = "\u20B9 ", color = textSecondary, fontWeight = FontWeight.Bold)
  }

  internal val confirmInwardCaption: @Composable RowScope.() -> Unit = {
    Text(text = "CONFIRM STOCK INWARD", fontWeight = FontWeight.Bold, maxLines = 1)
  }

  internal val inwardCancelCaption: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel")
  }
}
