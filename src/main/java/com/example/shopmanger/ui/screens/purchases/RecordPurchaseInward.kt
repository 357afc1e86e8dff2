/*
 * Submits one purchase item as a stock inward through the repository, reading the invoice number
 * and supplier id from Compose state at call time, with the passed total and a fixed note; on
 * success it shows a toast with qty and calls onDismiss; a failure the repository throws is shown in
 * a toast and keeps the dialog open.
 */
package com.example.shopmanger.ui.screens.purchases

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.PurchaseItemEntity
import com.example.shopmanger.data.repository.PurchaseRepository

internal suspend fun recordPurchaseInward(
    repository: PurchaseRepository,
    item: PurchaseItemEntity,
    total: Double,
    context: Context,
    qty: Int,
    onDismiss: () -> Unit,
    invoiceNumber: MutableState<String>,
    selectedSupplierId: MutableState<String>
) {
    val result = try {
        repository.recordPurchaseInward(
            invoiceNumber = invoiceNumber.value,
            supplierId = selectedSupplierId.value,
            items = listOf(item),
            totalAmount = total,
            notes = "Inward from Supplier"
        )
    } catch (e: Exception) {
        Result.failure(e)
    }
    // On failure the message is shown and onDismiss is not called.
    result.exceptionOrNull()?.let {
        Toast.makeText(context, "Failed to record inward: ${it.message}", Toast.LENGTH_LONG).show()
    }
    if (result.isSuccess) {
        Toast.makeText(context, "Stock inward completed! +$qty units added.", Toast.LENGTH_LONG).show()
        onDismiss()
    }
}
