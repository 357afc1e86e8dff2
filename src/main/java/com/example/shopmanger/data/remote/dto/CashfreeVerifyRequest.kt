/*
 * Request body naming the order and plan to verify, with an optional payment id.
 */
package com.example.shopmanger.data.remote.dto

data class CashfreeVerifyRequest(
    val cfOrderId: String,
    val planId: String,
    val cfPaymentId: String? = null
)
