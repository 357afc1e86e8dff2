/*
 * Reply to an order request: the Cashfree order id and, for a payment link, the URL to open.
 */
package com.example.shopmanger.data.remote.dto

data class CashfreeOrderResponse(
    val success: Boolean,
    val orderId: String,
    val paymentUrl: String? = null,
    val message: String? = null
)
