/*
 * Prints a sale receipt on the default thermal printer. It picks a paper width, encodes the
 * receipt as ESC/POS bytes with EscPosBuilder, then sends the bytes through
 * ThermalPrintDispatcher. isPrinting is reset to false on both exits: the missing-printer return
 * and the end of dispatch.
 */
package com.example.shopmanger.ui.screens.pos

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.domain.model.BillPrintFormat
import com.example.shopmanger.domain.model.PaperWidth
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.printing.EscPosBuilder
import com.example.shopmanger.service.printing.ThermalPrintDispatcher

suspend fun triggerThermalPrint(
    printerRepository: PrinterRepository,
    sale: SaleEntity,
    items: List<SaleItemEntity>,
    shopProfile: ShopProfile,
    categoryByProductId: Map<String, String>,
    thermalQrPayload: String,
    thermalQrCaption: String,
    context: Context,
    billPrintFormat: State<BillPrintFormat>,
    isPrinting: MutableState<Boolean>,
) {
    // The printer is fetched first because the width choice for A4 reads its paperWidth string.
    val printer = printerRepository.getDefaultPrinter()
    val fmt = billPrintFormat.value
    // For example, A4_FULL_INVOICE with a printer whose paperWidth is "MM_80" gives MM_80. Any
    // other string, or no printer at all, falls back to MM_58.
    val paper = when (fmt) {
        BillPrintFormat.THERMAL_80MM -> PaperWidth.MM_80
        BillPrintFormat.THERMAL_58MM -> PaperWidth.MM_58
        // A4 format follows the default printer's configured paper width
        BillPrintFormat.A4_FULL_INVOICE ->
            if (printer?.paperWidth == "MM_80") PaperWidth.MM_80 else PaperWidth.MM_58
    }
    val builder = EscPosBuilder(paper)
    // The contact line joins phone and GSTIN, so a phone of "123" and a GSTIN of "X" give "Ph: 123
    // | GSTIN: X".
    val bytes = builder.buildSaleReceipt(
        sale,
        items,
        shopProfile.shopName,
        shopProfile.tagline,
        shopProfile.address,
        "Ph: " + shopProfile.phone + " | GSTIN: " + shopProfile.gstin,
        shopProfile.footerMessage,
        shopProfile.returnPolicy,
        categoryByProductId,
        thermalQrPayload,
        thermalQrCaption,
    )
    // The bytes are built before this check, so encoding runs even when no printer exists. In that
    // case a long toast appears and the function returns early.
    if (printer == null) {
        Toast.makeText(
            context,
            "No default thermal printer configured. Add Bluprints/USB/LAN printer in Settings.",
            Toast.LENGTH_LONG,
        ).show()
        isPrinting.value = false
        return
    }
    // The dispatch outcome becomes a short toast. It shows either the success text or the failure
    // message prefixed with "Print: ".
    val result = ThermalPrintDispatcher.printReceipt(context, printer, bytes)
    val msg = if (result.isSuccess) {
        "Receipt printed successfully!"
    } else {
        "Print: " + result.exceptionOrNull()?.message
    }
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    isPrinting.value = false
}
