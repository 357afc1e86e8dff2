/*
 * Records a manual stock adjustment for one product variant through the repository and shows the
 * outcome in a toast. On success the caller's dismiss callback runs. On failure the saving flag is
 * cleared so the user can try again.
 */
package com.example.shopmanger.ui.screens.inventory

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.repository.InventoryRepository
import com.example.shopmanger.domain.model.StockMovementType

internal suspend fun saveStockAdjustment(
    repository: InventoryRepository,
    variant: ProductVariantEntity,
    qty: Int,
    isAdd: MutableState<Boolean>,
    notes: MutableState<String>,
    context: android.content.Context,
    onDismiss: () -> Unit,
    isSaving: MutableState<Boolean>,
) {
    val type = if (isAdd.value) StockMovementType.ADJUSTMENT_ADD else StockMovementType.ADJUSTMENT_SUB
    // Blank notes fall back to a default text chosen by direction, so every movement carries a
    // note. qty is passed unchanged, and the direction comes only from type.
    repository.adjustStock(
        variant.id,
        type,
        qty,
        notes.value.ifBlank { if (isAdd.value) "Manual stock increase" else "Manual stock decrease" }
    ).onSuccess {
        Toast.makeText(context, "Stock adjusted successfully!", Toast.LENGTH_SHORT).show()
        onDismiss()
    }.onFailure {
        Toast.makeText(context, "Failed: ${it.message}", Toast.LENGTH_SHORT).show()
        // isSaving is reset only here. On success it stays set and dismissal follows instead.
        isSaving.value = false
    }
}
