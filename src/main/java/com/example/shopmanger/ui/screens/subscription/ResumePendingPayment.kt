/*
 * Resumes a browser checkout saved earlier by passing its order and plan ids, with the caller's
 * state holders, to verifyPendingPayment.
 */
package com.example.shopmanger.ui.screens.subscription

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.subscription.PendingBrowserCheckout
import com.example.shopmanger.data.subscription.SubscriptionManager

internal suspend fun resumePendingPayment(
    checkout: PendingBrowserCheckout,
    manager: SubscriptionManager,
    isProcessingPayment: MutableState<Boolean>,
    paymentErrorMessage: MutableState<String>,
    pendingPaymentUrl: MutableState<String>,
    showPaymentSuccessDialog: MutableState<Boolean>
) {
    // Only orderId and planId are taken from the saved checkout. Its payment link is not used
    // here.
    verifyPendingPayment(
        manager = manager,
        isProcessingPayment = isProcessingPayment,
        paymentErrorMessage = paymentErrorMessage,
        pendingPaymentUrl = pendingPaymentUrl,
        showPaymentSuccessDialog = showPaymentSuccessDialog,
        orderId = checkout.orderId,
        planId = checkout.planId
    )
}
