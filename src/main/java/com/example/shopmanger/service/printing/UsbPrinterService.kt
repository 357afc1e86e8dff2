/*
 * Finds attached USB devices that can act as printers and sends raw bytes to one of them over a
 * bulk OUT endpoint. Discovery turns each matching device into a DiscoveredUsbPrinter, and its
 * deviceName is the key printBytes uses to find the device again. Printing needs the user's USB
 * permission. A call made without it only opens the system prompt and fails, so the caller must
 * call again after the user accepts. Failures come back as a Result or an empty list rather than
 * being thrown.
 */
package com.example.shopmanger.service.printing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UsbPrinterService {

    /**
     * Action of the broadcast the system sends back once the user answers the permission prompt.
     */
    private const val ACTION_USB_PERMISSION = "com.example.shopmanger.USB_PRINTER_PERMISSION"

    /**
     * A device matches if any interface is printer-class or has a bulk OUT endpoint, so devices
     * with only a vendor-specific interface of that kind are listed too. A missing or blank
     * product name becomes a label built from the vendor and product IDs.
     */
    fun getConnectedPrinters(context: Context): List<DiscoveredUsbPrinter> {
        return try {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return emptyList()
            val devices = usbManager.deviceList.values.filter { device ->
                val hasPrinterInterface = (0 until device.interfaceCount).any { index ->
                    val usbInterface = device.getInterface(index)
                    usbInterface.interfaceClass == UsbConstants.USB_CLASS_PRINTER ||
                        usbInterface.hasBulkOutEndpoint()
                }
                hasPrinterInterface
            }
            devices.map { device ->
                DiscoveredUsbPrinter(
                    name = device.productName?.takeIf { it.isNotBlank() }
                        ?: "USB Thermal Printer (${device.vendorId}:${device.productId})",
                    deviceName = device.deviceName,
                    vendorId = device.vendorId,
                    productId = device.productId
                )
            }
        } catch (_: Exception) {
            // Any exception here becomes an empty list, so callers can't tell "no printers" from a
            // failed lookup.
            emptyList()
        }
    }

    /**
     * True when at least one endpoint is both bulk type and host-to-device.
     */
    private fun UsbInterface.hasBulkOutEndpoint(): Boolean {
        return (0 until endpointCount).any { idx ->
            val endpoint = getEndpoint(idx)
            endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                endpoint.direction == UsbConstants.USB_DIR_OUT
        }
    }

    /**
     * targetAddress is matched against the device-list key, which is the deviceName from
     * discovery. If that device is gone, the fallback below applies, so the data may go to another
     * printer-class or vendor-specific device, never to one of another class such as storage.
     */
    @SuppressLint("UseKtx")
    suspend fun printBytes(context: Context, targetAddress: String, data: ByteArray): Result<Unit> = withContext(Dispatchers.IO) {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
            ?: return@withContext Result.failure(Exception("USB host service not available"))

        // Fall back to the first printer-class device, then to a vendor-specific one, as many
        // thermal printers are
        val device = usbManager.deviceList[targetAddress]
            ?: usbManager.deviceList.values.firstOrNull { dev ->
                (0 until dev.interfaceCount).any { idx ->
                    dev.getInterface(idx).interfaceClass == UsbConstants.USB_CLASS_PRINTER
                }
            } ?: usbManager.deviceList.values.firstOrNull { dev ->
                (0 until dev.interfaceCount).any { dev.getInterface(it).interfaceClass == UsbConstants.USB_CLASS_VENDOR_SPEC }
            }
            ?: return@withContext Result.failure(Exception("No USB thermal printer detected. Connect printer via OTG/USB cable."))

        // Without permission, this only shows the prompt and returns a failure at once, without
        // waiting for the user's answer.
        if (!usbManager.hasPermission(device)) {
            // Android 12 and later require an explicit mutability flag, and a mutable intent lets
            // the system add the device and the grant result. Android 14 refuses a mutable implicit
            // intent, so the intent names this app's package.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            val permissionIntent = PendingIntent.getBroadcast(
                context,
                0,
                Intent(ACTION_USB_PERMISSION).setPackage(context.packageName),
                flag
            )
            usbManager.requestPermission(device, permissionIntent)
            return@withContext Result.failure(Exception("Please allow USB printer permission in the popup and tap Print again."))
        }

        var usbInterface: UsbInterface? = null
        var endpointOut: UsbEndpoint? = null
        // Takes the first bulk OUT endpoint in interface order. The inner break only leaves the
        // endpoint loop, so the check after it is what ends the interface search.
        for (idx in 0 until device.interfaceCount) {
            val iface = device.getInterface(idx)
            for (endpointIndex in 0 until iface.endpointCount) {
                val epOut = iface.getEndpoint(endpointIndex)
                if (epOut.type == UsbConstants.USB_ENDPOINT_XFER_BULK && epOut.direction == UsbConstants.USB_DIR_OUT) {
                    usbInterface = iface
                    endpointOut = epOut
                    break
                }
            }
            if (endpointOut != null) break
        }

        if (usbInterface == null) {
            return@withContext Result.failure(Exception("USB printer interface not found"))
        }
        if (endpointOut == null) {
            return@withContext Result.failure(Exception("USB output endpoint not found"))
        }

        val connection = usbManager.openDevice(device)
            ?: return@withContext Result.failure(Exception("Could not open USB printer connection"))

        try {
            // Passing true forces a kernel driver that holds the interface to detach first.
            if (!connection.claimInterface(usbInterface, true)) {
                return@withContext Result.failure(Exception("Could not claim USB printer interface"))
            }

            // Data goes out in 4096-byte chunks, each with a 5000 ms timeout. For example, 10000
            // bytes are sent as 4096, 4096 and 1808 bytes, starting at offsets 0, 4096 and 8192.
            var offset = 0
            val chunkSize = 4096
            while (offset < data.size) {
                val end = minOf(offset + chunkSize, data.size)
                val chunk = data.copyOfRange(offset, end)
                val written = connection.bulkTransfer(endpointOut, chunk, chunk.size, 5000)
                // A negative count means the transfer failed. The message gives the start offset
                // of the failed chunk, and earlier chunks may already have printed.
                if (written < 0) {
                    return@withContext Result.failure(Exception("USB write failed at byte $offset"))
                }
                offset = end
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("USB print error: ${e.message}"))
        } finally {
            // Runs on every path once the connection is open, early returns included. Errors
            // during cleanup are swallowed so they cannot replace the result.
            try {
                connection.releaseInterface(usbInterface)
                connection.close()
            } catch (_: Exception) { }
        }
    }
}
