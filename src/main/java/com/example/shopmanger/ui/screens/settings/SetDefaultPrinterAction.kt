/*
 * Wraps the default-printer change in a click callback. Each call launches a new coroutine in the
 * given scope, so repeated taps start repeated updates.
 */
package com.example.shopmanger.ui.screens.settings

import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun setDefaultPrinterAction(
    scope: CoroutineScope,
    printerRepository: PrinterRepository,
    printer: PrinterConfigEntity,
): () -> Unit {
    return {
        scope.launch {
            applyDefaultPrinter(printerRepository, printer)
        }
    }
}
