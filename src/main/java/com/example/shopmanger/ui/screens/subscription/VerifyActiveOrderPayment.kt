/*
 * Verifies the order currently held in screen state. It reads the order and plan ids, then passes
 * them and the same state holders to verifyPendingPayment.
 */
package com.example.shopmanger.ui.screens.subscription

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.subscription.SubscriptionManager

internal suspend fun verifyActiveOrderPayment(
    manager: SubscriptionManager,
    activeOrderId: MutableState<String>,
    pendingOrderPlanId: MutableState<String>,
    isProcessingPayment: MutableState<Boolean>,
    paymentErrorMessage: MutableState<String>,
    pendingPaymentUrl: MutableState<String>,
    showPaymentSuccessDialog: MutableState<Boolean>
) {
    // Both ids are copied before the suspending call. If these states change while verification
    // runs, the order being checked stays the same.
    val orderId = activeOrderId.value
    val planId = pendingOrderPlanId.value

    verifyPendingPayment(
        manager = manager,
        isProcessingPayment = isProcessingPayment,
        paymentErrorMessage = paymentErrorMessage,
        pendingPaymentUrl = pendingPaymentUrl,
        showPaymentSuccessDialog = showPaymentSuccessDialog,
        orderId = orderId,
        planId = planId
    )
}
