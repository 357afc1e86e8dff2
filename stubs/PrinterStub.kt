/*
 * Stand-in for a network thermal printer: a TCP listener on loopback (host "localhost", ephemeral
 * port) that keeps the raw ESC/POS bytes of each connection it receives, one entry per connection,
 * added when the sender closes it. The app reaches it as a NETWORK printer at [HOST]:[port].
 */
package com.example.shopmanger.stubs

import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

object PrinterStub {

    const val HOST = "localhost"

    private var serverSocket: ServerSocket? = null
    private val connections = mutableListOf<ByteArray>()

    /** Port of the listener, once started. */
    @Volatile
    var port: Int = 0
        private set

    /** The bytes of each finished connection, oldest first. */
    val received: List<ByteArray>
        get() = synchronized(connections) { connections.toList() }

    /** Starts the listener once; later calls return the same port. */
    @Synchronized
    fun start(): Int {
        if (serverSocket == null) {
            val socket = ServerSocket(0, 50, InetAddress.getByName(HOST))
            serverSocket = socket
            port = socket.localPort
            thread(isDaemon = true, name = "printer-stub") {
                while (!socket.isClosed) {
                    val client = try { socket.accept() } catch (_: Exception) { break }
                    thread(isDaemon = true) {
                        val bytes = client.use { it.getInputStream().readBytes() }
                        synchronized(connections) { connections.add(bytes) }
                    }
                }
            }
        }
        return port
    }

    /** Forgets what was received. */
    fun reset() {
        synchronized(connections) { connections.clear() }
    }

    @Synchronized
    fun stop() {
        serverSocket?.close()
        serverSocket = null
        reset()
    }
}
