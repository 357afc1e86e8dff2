/*
 * Builds an invoice PDF for a sale and hands it to the share flow, or shows a toast with the error
 * if generation fails. The sale items, category map and QR setting are read once, when the call is
 * made, and passed to the generator.
 */
package com.example.shopmanger.ui.screens.inventory

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.printing.PdfInvoiceGenerator

internal suspend fun shareStockMovementPdf(
    context: android.content.Context,
    sale: SaleEntity,
    shopProfile: ShopProfile,
    categoryByProductId: Map<String, String>,
    saleItems: MutableState<List<SaleItemEntity>>,
    showQrOnBill: State<Boolean>,
    isSharingPdf: MutableState<Boolean>,
) {
    val result = PdfInvoiceGenerator.generateInvoicePdf(
        context,
        sale,
        saleItems.value,
        shopProfile,
        categoryByProductId,
        showQrOnBill.value
    )
    // The flag is cleared before branching, so it resets on both success and failure.
    isSharingPdf.value = false
    if (result.isSuccess) {
        // getOrNull() cannot be null here because isSuccess was checked first.
        PdfInvoiceGenerator.shareInvoice(context, result.getOrNull()!!, sale.billNumber, shopProfile.shopName)
    } else {
        val message = result.exceptionOrNull()?.message
        Toast.makeText(context, "Failed to generate PDF: ${message}", Toast.LENGTH_SHORT).show()
    }
}
