/*
 * Saves an edited product through the repository, confirms with a short toast, then dismisses the
 * caller's dialog.
 */
package com.example.shopmanger.ui.screens.inventory

import android.content.Context
import android.widget.Toast
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.repository.ProductRepository

suspend fun saveProductUpdate(
    repository: ProductRepository,
    updated: ProductEntity,
    context: Context,
    onDismiss: () -> Unit
) {
    // If this update throws, the toast and onDismiss are both skipped.
    repository.updateProductDetails(updated, true)
    Toast.makeText(context, "Product '${updated.name}' updated successfully!", Toast.LENGTH_SHORT).show()
    onDismiss()
}
