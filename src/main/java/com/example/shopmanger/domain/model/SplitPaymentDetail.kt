/*
 * Splits one payment into cash, UPI and card amounts, each zero by default.
 */
package com.example.shopmanger.domain.model

data class SplitPaymentDetail(
    val cashAmount: Double = 0.0,
    val upiAmount: Double = 0.0,
    val upiRefNumber: String = "",
    val cardAmount: Double = 0.0,
    val cardRefNumber: String = ""
)
