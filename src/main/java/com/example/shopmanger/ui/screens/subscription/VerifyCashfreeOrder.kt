/*
 * Checks the active order against the selected plan. On success the verify dialog is replaced by
 * the success dialog. On failure the dialog stays open with an error.
 */
package com.example.shopmanger.ui.screens.subscription

import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.subscription.SubscriptionManager

internal suspend fun verifyCashfreeOrder(
    manager: SubscriptionManager,
    activeOrderId: MutableState<String>,
    selectedPlanId: MutableState<String>,
    isVerifying: MutableState<Boolean>,
    showPaymentVerifyDialog: MutableState<Boolean>,
    showPaymentSuccessDialog: MutableState<Boolean>,
    verifyError: MutableState<String>
) {
    val verifyResult = manager.verifyCashfreePayment(
        activeOrderId.value,
        selectedPlanId.value
    )
    // This is cleared before either branch runs, so the verifying flag ends on both success and
    // failure.
    isVerifying.value = false
    verifyResult.onSuccess {
        showPaymentVerifyDialog.value = false
        showPaymentSuccessDialog.value = true
    }.onFailure {
        verifyError.value = it.message ?: "Verification failed"
    }
}
