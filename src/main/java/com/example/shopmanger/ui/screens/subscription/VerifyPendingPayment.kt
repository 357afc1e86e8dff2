/*
 * Asks the server whether a checkout order has been paid. A paid order (saved as the new
 * subscription by SubscriptionManager) clears the payment link and opens the success dialog; an
 * unpaid or failed check shows its message. isProcessingPayment is cleared either way.
 */
package com.example.shopmanger.ui.screens.subscription

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.subscription.SubscriptionManager

internal suspend fun verifyPendingPayment(
    manager: SubscriptionManager,
    isProcessingPayment: MutableState<Boolean>,
    paymentErrorMessage: MutableState<String>,
    pendingPaymentUrl: MutableState<String>,
    showPaymentSuccessDialog: MutableState<Boolean>,
    orderId: String,
    planId: String
) {
    val result = manager.verifyCashfreePayment(orderId, planId)
    isProcessingPayment.value = false
    result.onSuccess {
        pendingPaymentUrl.value = ""
        showPaymentSuccessDialog.value = true
    }.onFailure {
        paymentErrorMessage.value = it.message ?: "Payment verification failed"
    }
}
