/*
 * Creates a Cashfree order for the selected plan and acts on the result. On success it records the
 * order and plan ids. With a link, it saves the checkout and opens the link in a browser. Without
 * one, it shows the verify dialog. On failure it shows the error. Every branch clears
 * isProcessingPayment.
 */
package com.example.shopmanger.ui.screens.subscription

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.subscription.SubscriptionManager

internal suspend fun startCashfreeCheckout(
    manager: SubscriptionManager,
    selectedPlanId: MutableState<String>,
    context: Context,
    activeOrderId: MutableState<String>,
    pendingOrderPlanId: MutableState<String>,
    pendingPaymentUrl: MutableState<String>,
    isProcessingPayment: MutableState<Boolean>,
    paymentErrorMessage: MutableState<String>,
    showPaymentVerifyDialog: MutableState<Boolean>
) {
    val orderResult = manager.createCashfreeOrder(selectedPlanId.value)
    orderResult.onSuccess { response ->
        activeOrderId.value = response.orderId
        // The plan id is copied alongside the order id, so the plan this order was created for is
        // kept.
        pendingOrderPlanId.value = selectedPlanId.value

        val link = response.paymentUrl
        if (!link.isNullOrBlank()) {
            pendingPaymentUrl.value = link
            // The checkout is persisted before the browser opens, so it can be resumed from
            // storage later.
            manager.savePendingBrowserCheckout(
                response.orderId,
                selectedPlanId.value,
                link
            )
            isProcessingPayment.value = false
            val opened = openCashfreeCheckoutUrl(context, link)
            if (!opened) {
                manager.markAwaitingAutoVerify(false)
                paymentErrorMessage.value = "No browser app available to open Cashfree payment page."
            }
        } else {
            // No checkout link returned: ask the user to verify the order instead
            isProcessingPayment.value = false
            showPaymentVerifyDialog.value = true
        }
    }.onFailure {
        isProcessingPayment.value = false
        paymentErrorMessage.value = it.message ?: "Failed to initialize payment link"
    }
}
