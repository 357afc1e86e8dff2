/*
 * Sends a finished byte payload to a network printer over a raw TCP socket on the IO dispatcher,
 * returning the outcome as a Result instead of throwing. Any connect or write exception becomes a
 * failure whose message names the address, port and original cause.
 */
package com.example.shopmanger.service.printing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Handles raw TCP socket communication for network printing.
 */
object NetworkPrinterService {

    suspend fun printBytes(ipAddress: String, port: Int, data: ByteArray): Result<Unit> = withContext(Dispatchers.IO) {
        var socket: Socket? = null
        var outputStream: OutputStream? = null
        return@withContext try {
            socket = Socket()
            // Connect with 4-second timeout
            socket.connect(InetSocketAddress(ipAddress, port), 4000)
            outputStream = socket.getOutputStream()
            outputStream.write(data)
            outputStream.flush()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to connect to Network printer at $ipAddress:$port : ${e.message}"))
        } finally {
            // The stream and socket are closed whether or not sending succeeded, and errors during
            // closing are ignored.
            try {
                outputStream?.close()
                socket?.close()
            } catch (e: Exception) {}
        }
    }
}
