/*
 * Marks the given printer as the default by passing only its id to the repository.
 */
package com.example.shopmanger.ui.screens.settings

import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.repository.PrinterRepository

internal suspend fun applyDefaultPrinter(printerRepository: PrinterRepository, p: PrinterConfigEntity) {
    printerRepository.setDefaultPrinter(p.id)
}
