/*
 * Request body asking the backend to create a Cashfree order for a plan; mode is PAYMENT_LINK.
 */
package com.example.shopmanger.data.remote.dto

data class CashfreeOrderRequest(
    val planId: String,
    val mode: String
)
