/*
 * Sends a finished byte payload to a paired Bluetooth thermal printer over a classic RFCOMM socket
 * using the Serial Port Profile, on the IO dispatcher. The printer's MAC address is the saved
 * printer address. Failures, a missing adapter or permission included, come back as a Result.
 */
package com.example.shopmanger.service.printing

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

object BluetoothPrinterService {

    /** Well-known Serial Port Profile UUID that Bluetooth ESC/POS printers listen on */
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    @SuppressLint("MissingPermission")
    suspend fun printBytes(context: Context, macAddress: String, data: ByteArray): Result<Unit> = withContext(Dispatchers.IO) {
        var socket: BluetoothSocket? = null
        return@withContext try {
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                ?: return@withContext Result.failure(Exception("Bluetooth not available on this device"))
            if (!adapter.isEnabled) {
                return@withContext Result.failure(Exception("Bluetooth is turned off"))
            }
            val device = adapter.getRemoteDevice(macAddress.trim().uppercase())
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
            // Discovery slows the connection down, so it is stopped first.
            adapter.cancelDiscovery()
            socket.connect()
            val out = socket.outputStream
            out.write(data)
            out.flush()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to print to Bluetooth printer $macAddress : ${e.message}"))
        } finally {
            try {
                socket?.close()
            } catch (_: Exception) { }
        }
    }
}
