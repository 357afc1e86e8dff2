/*
 * Builds a PDF invoice for a sale and passes the file to the share flow. The QR flag is read from
 * State at call time. If generation fails, a short toast shows the error instead.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.printing.PdfInvoiceGenerator

suspend fun shareReceiptPdf(
    context: Context,
    sale: SaleEntity,
    items: List<SaleItemEntity>,
    shopProfile: ShopProfile,
    categoryByProductId: Map<String, String>,
    showQrOnBill: State<Boolean>,
) {
    val resultPdf = PdfInvoiceGenerator.generateInvoicePdf(
        context, sale, items, shopProfile, categoryByProductId, showQrOnBill.value
    )
    if (resultPdf.isSuccess) {
        val file = resultPdf.getOrNull()!!
        // The bill number and shop name go with the file into the share step.
        PdfInvoiceGenerator.shareInvoice(context, file, sale.billNumber, shopProfile.shopName)
    } else {
        // String concatenation turns a failure with no message into the text "null".
        Toast.makeText(
            context,
            "Failed to generate PDF: " + resultPdf.exceptionOrNull()?.message,
            Toast.LENGTH_SHORT,
        ).show()
    }
}
