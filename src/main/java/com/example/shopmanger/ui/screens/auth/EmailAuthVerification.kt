/*
 * Verifies an emailed one-time code through the repository and routes the user by the result. New
 * accounts go to the trial registration step, and returning ones go to login success or the
 * expired-subscription callback, depending on subscription access. Failures are reported through
 * errorMessage. isLoading is cleared as soon as the repository answers, before any branch runs.
 */
package com.example.shopmanger.ui.screens.auth

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.subscription.SubscriptionManager

internal suspend fun verifyOtpAndNavigate(
    repository: AuthRepository,
    email: MutableState<String>,
    otpCode: MutableState<String>,
    isLoading: MutableState<Boolean>,
    context: Context,
    subscriptionManager: SubscriptionManager,
    onLoginSuccess: () -> Unit,
    onSubscriptionExpired: () -> Unit,
    currentStep: MutableState<AuthStep>,
    errorMessage: MutableState<String>
) {
    // Both inputs are trimmed so stray whitespace does not fail verification.
    val result = repository.verifyOtp(email.value.trim(), otpCode.value.trim())
    isLoading.value = false

    result.fold(
        onSuccess = { verifyResp ->
            if (verifyResp.isNewUser) {
                currentStep.value = AuthStep.REGISTER_TRIAL
            } else {
                Toast.makeText(context, "Welcome back!", Toast.LENGTH_SHORT).show()
                if (subscriptionManager.isAccessAllowed()) {
                    onLoginSuccess()
                } else {
                    onSubscriptionExpired()
                }
            }
        },
        onFailure = { e ->
            errorMessage.value = e.message ?: "Invalid or expired OTP code"
        }
    )
}
