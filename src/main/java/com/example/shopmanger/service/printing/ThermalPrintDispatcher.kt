/*
 * Sends a finished ESC/POS payload to a saved printer through the service its printerType names:
 * NETWORK goes over TCP to address:port, USB to the device whose name is the address, BLUETOOTH
 * over RFCOMM to the MAC address. Every outcome is a Result; an unknown type is a failure.
 */
package com.example.shopmanger.service.printing

import android.content.Context
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.domain.model.PrinterType

object ThermalPrintDispatcher {

    suspend fun printReceipt(context: Context, printer: PrinterConfigEntity, bytes: ByteArray): Result<Unit> {
        val type = PrinterType.entries.firstOrNull { it.name == printer.printerType }
            ?: return Result.failure(Exception("Unknown printer type: ${printer.printerType}"))
        return when (type) {
            PrinterType.NETWORK -> NetworkPrinterService.printBytes(printer.address, printer.port, bytes)
            PrinterType.USB -> UsbPrinterService.printBytes(context, printer.address, bytes)
            PrinterType.BLUETOOTH -> BluetoothPrinterService.printBytes(context, printer.address, bytes)
        }
    }
}
