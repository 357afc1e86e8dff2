/*
 * Builds a callback that launches removePrinter in the given scope each time it runs. The deletion
 * finishes asynchronously, after the callback has already returned.
 */
package com.example.shopmanger.ui.screens.settings

import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun removePrinterAction(
    scope: CoroutineScope,
    printerRepository: PrinterRepository,
    printer: PrinterConfigEntity,
): () -> Unit {
    return {
        scope.launch {
            removePrinter(printerRepository, printer)
        }
    }
}
