/*
 * Enumerates the ways a sale can be paid, including SPLIT.
 */
package com.example.shopmanger.domain.model

enum class PaymentMode {
    CASH, UPI, CARD, SPLIT
}
