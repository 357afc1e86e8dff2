/*
 * Deletes a product by id through the repository, then shows a short toast with the entity's name.
 */
package com.example.shopmanger.ui.screens.inventory

import android.content.Context
import android.widget.Toast
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.repository.ProductRepository

suspend fun deleteProductAndNotify(
    repository: ProductRepository,
    deleteTarget: ProductEntity,
    context: Context
) {
    // If deletion throws, the exception propagates and no toast is shown.
    repository.deleteProductCompletely(deleteTarget.id)
    Toast.makeText(context, "'${deleteTarget.name}' deleted successfully!", Toast.LENGTH_SHORT).show()
}
