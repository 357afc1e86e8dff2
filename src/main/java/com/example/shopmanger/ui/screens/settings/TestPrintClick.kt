/*
 * Runs a test print for one saved printer when called as a no-argument click callback. It sets the
 * shared busy flag, then in a coroutine builds an ESC/POS test receipt sized to the printer's
 * paper, sends it through the dispatcher, and shows the outcome in a toast before clearing the
 * flag.
 */
package com.example.shopmanger.ui.screens.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.domain.model.PaperWidth
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.printing.EscPosBuilder
import com.example.shopmanger.service.printing.ThermalPrintDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TestPrintClick(
    private val scope: CoroutineScope,
    private val isTestingPrinter: MutableState<Boolean>,
    private val printer: PrinterConfigEntity,
    private val context: Context,
    private val shopProfile: State<ShopProfile>,
    private val showQrOnBill: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Set before launching, so the UI sees the busy state at once.
        isTestingPrinter.value = true
        scope.launch {
            // Any paperWidth other than exactly "MM_80" falls back to 58 mm.
            val width = if (printer.paperWidth == "MM_80") {
                PaperWidth.MM_80
            } else {
                PaperWidth.MM_58
            }
            val builder = EscPosBuilder(width)
            val bytes = builder.buildTestReceipt(
                printer.name,
                shopProfile.value.shopName,
                showQrOnBill.value
            )
            val result = ThermalPrintDispatcher.printReceipt(context, printer, bytes)
            // On failure, a null exception message appears as "null" in the toast.
            val message = if (result.isSuccess) {
                "Test print sent successfully!"
            } else {
                "Print Error: ${result.exceptionOrNull()?.message}"
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            isTestingPrinter.value = false
        }
    }
}
