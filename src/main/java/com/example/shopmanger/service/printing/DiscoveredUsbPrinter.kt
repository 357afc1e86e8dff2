/*
 * One attached USB device that UsbPrinterService found usable as a printer. deviceName is the
 * UsbManager device-list key, which printBytes takes as its target address.
 */
package com.example.shopmanger.service.printing

data class DiscoveredUsbPrinter(
    val name: String,
    val deviceName: String,
    val vendorId: Int,
    val productId: Int
)
