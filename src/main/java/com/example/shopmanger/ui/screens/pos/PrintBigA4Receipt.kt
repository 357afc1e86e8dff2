/*
 * Generates the same PDF invoice as the share flow and sends it to PDF printing under a job name
 * taken from the bill number. The caller's isPrinting flag is cleared once generation returns,
 * whatever the outcome.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.printing.PdfInvoiceGenerator

suspend fun triggerBigA4Print(
    context: Context,
    sale: SaleEntity,
    items: List<SaleItemEntity>,
    shopProfile: ShopProfile,
    categoryByProductId: Map<String, String>,
    showQrOnBill: State<Boolean>,
    isPrinting: MutableState<Boolean>,
) {
    val resultPdf = PdfInvoiceGenerator.generateInvoicePdf(
        context, sale, items, shopProfile, categoryByProductId, showQrOnBill.value
    )
    // This runs before the branch, so both success and failure reset the busy flag. The print step
    // itself runs after the flag is cleared.
    isPrinting.value = false
    if (resultPdf.isSuccess) {
        val file = resultPdf.getOrNull()!!
        // For example, a bill number of "B102" gives the job name "Invoice_B102".
        PdfInvoiceGenerator.printPdfInvoice(context, file, "Invoice_" + sale.billNumber)
    } else {
        Toast.makeText(
            context,
            "Failed to prepare A4 bill: " + resultPdf.exceptionOrNull()?.message,
            Toast.LENGTH_SHORT,
        ).show()
    }
}
