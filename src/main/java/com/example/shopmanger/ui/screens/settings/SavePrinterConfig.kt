/*
 * Builds a new printer record from the dialog's Compose state and saves it through the repository,
 * then shows a confirming toast and closes the dialog. It suspends while saving, so the caller
 * must run it in a coroutine.
 */
package com.example.shopmanger.ui.screens.settings

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.domain.model.PaperWidth
import com.example.shopmanger.domain.model.PrinterType

import java.util.UUID

internal suspend fun savePrinterConfig(
    printerRepository: PrinterRepository,
    context: Context,
    onDismiss: () -> Unit,
    name: MutableState<String>,
    printerType: MutableState<PrinterType>,
    address: MutableState<String>,
    portText: MutableState<String>,
    paperWidth: MutableState<PaperWidth>
) {
    // Each save gets a fresh random id, so saving twice creates two records. Port text that isn't
    // a whole number, such as "abc", falls back to 9100.
    val newEntity = PrinterConfigEntity(
        id = "printer_${UUID.randomUUID()}",
        name = name.value,
        printerType = printerType.value.name,
        address = address.value.trim(),
        port = portText.value.toIntOrNull() ?: 9100,
        paperWidth = paperWidth.value.name,
        true,
        true
    )
    printerRepository.savePrinter(newEntity)
    Toast.makeText(context, "Printer configured and set as default!", Toast.LENGTH_SHORT).show()
    onDismiss()
}
