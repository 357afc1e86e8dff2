/*
 * Enumerates the connection kinds a printer can use: Bluetooth, USB or network.
 */
package com.example.shopmanger.domain.model

enum class PrinterType {
    BLUETOOTH, USB, NETWORK
}
