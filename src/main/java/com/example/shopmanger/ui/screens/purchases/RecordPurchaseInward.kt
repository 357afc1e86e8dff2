/*
 * Submits one purchase item as a stock inward through the repository, reading the invoice number
 * and supplier id from Compose state at call time, with the passed total and a fixed note; on
 * success it shows a toast with qty and calls onDismiss.
 */
package com.example.shopmanger.ui.screens.purchases

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.PurchaseItemEntity
import com.example.shopmanger.data.repository.PurchaseRepository

private suspend fun recordPurchaseInward(
    repository: PurchaseRepository,
    item: PurchaseItemEntity,
    total: Double,
    context: Context,
    qty: Int,
    onDismiss: () -> Unit,
    invoiceNumber: MutableState<String>,
    selectedSupplierId: MutableState<String>
) {
    val result = repository.recordPurchaseInward(
        invoiceNumber = invoiceNumber.value,
        supplierId = selectedSupplierId.value,
        items = listOf(item),
        totalAmount = total,
        notes = "Inward from Supplier"
    )
    // On failure no toast appears and onDismiss is not called.
    if (result.isSuccess) {
        Toast.makeText(context, "Stock inward completed! +$qty units added.", Toast.LENGTH_LONG).show()
        onDismiss()
    }
}
