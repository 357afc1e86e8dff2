/*
 * Marks the given printer as the default by passing only its id to the repository.
 */
package com.example.shopmanger.ui.screens.settings

import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository

internal suspend fun applyDefaultPrinter(printerRepository: PrinterRepository, printer: PrinterConfigEntity) {
    printerRepository.setDefaultPrinter(printer.id)
}
