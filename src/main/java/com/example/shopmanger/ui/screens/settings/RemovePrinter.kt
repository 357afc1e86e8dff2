/*
 * Deletes a printer through the repository, using only the entity's id.
 */
package com.example.shopmanger.ui.screens.settings

import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository

internal suspend fun removePrinter(printerRepository: PrinterRepository, printer: PrinterConfigEntity) {
    printerRepository.deletePrinter(printer.id)
}
