/*
 * Immutable value holding one browser checkout's order, plan, payment URL and verify flag.
 */
package com.example.shopmanger.data.subscription

data class PendingBrowserCheckout(
    val orderId: String,
    val planId: String,
    val paymentUrl: String,
    val awaitingAutoVerify: Boolean
)
