/*
 * Builds a supplier from the current values of four Compose state fields, stores it through the
 * repository, then shows a confirmation toast and calls onDismiss. A blank name is refused with a
 * toast.
 */
package com.example.shopmanger.ui.screens.purchases

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.local.entity.SupplierEntity
import com.example.shopmanger.data.repository.PurchaseRepository
import java.util.UUID

internal suspend fun saveNewSupplier(
    repository: PurchaseRepository,
    context: Context,
    onDismiss: () -> Unit,
    name: MutableState<String>,
    phone: MutableState<String>,
    gstin: MutableState<String>,
    address: MutableState<String>
) {
    if (name.value.isBlank()) {
        Toast.makeText(context, "Supplier name is required", Toast.LENGTH_SHORT).show()
        return
    }
    // The id is a random UUID with a sup_ prefix, so saving the same details twice yields two
    // distinct suppliers.
    val supplier = SupplierEntity(
        id = "sup_${UUID.randomUUID()}",
        name = name.value.trim(),
        phone = phone.value,
        gstin = gstin.value,
        address = address.value
    )
    repository.addSupplier(supplier)
    Toast.makeText(context, "Supplier added successfully!", Toast.LENGTH_SHORT).show()
    onDismiss()
}
