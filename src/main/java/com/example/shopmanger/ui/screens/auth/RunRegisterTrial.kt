/*
 * Registers a trial account from the sign-up form state and, on success, prepares local data
 * before handing control to the caller. The trimmed form values go to
 * AuthRepository.registerTrial, and the loading flag is cleared once that call returns, whatever
 * the outcome. On success the code seeds the shop profile, activates the trial through
 * SubscriptionManager, shows a toast and calls onLoginSuccess, in that order. On failure it only
 * writes a message into errorMessageState.
 */
package com.example.shopmanger.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.repository.ShopProfileRepository
import com.example.shopmanger.data.subscription.SubscriptionManager
import com.example.shopmanger.domain.model.ShopProfile

@Suppress("kotlin:S6311")
suspend fun runRegisterTrial(
    authRepository: AuthRepository,
    emailState: MutableState<String>,
    fullNameState: MutableState<String>,
    shopNameState: MutableState<String>,
    passwordState: MutableState<String>,
    phoneState: MutableState<String>,
    isLoadingState: MutableState<Boolean>,
    shopProfileRepository: ShopProfileRepository,
    subscriptionManager: SubscriptionManager,
    context: Context,
    onLoginSuccess: () -> Unit,
    errorMessageState: MutableState<String>,
) {
    val trimmedEmail = emailState.value.trim()
    val trimmedName = fullNameState.value.trim()
    val trimmedShop = shopNameState.value.trim()
    // A blank or whitespace-only phone becomes null, so "  " is sent to the repository as no phone
    // at all rather than as an empty string.
    val phone = phoneState.value.trim().takeIf { it.isNotEmpty() }

    val result = authRepository.registerTrial(
        trimmedEmail,
        trimmedName,
        trimmedShop,
        passwordState.value,
        phone
    )
    // The flag is cleared before fold, so neither branch has to reset it.
    setLoading(isLoadingState, false)

    // Both branches read the form state again after the suspend call returns rather than using the
    // trimmed locals above. The profile stores the trimmed phone text, so a blank phone is saved
    // as an empty string, unlike the null sent to the repository.
    result.fold(
        onSuccess = {
            // Seed the local shop profile with the registration details and default receipt texts
            shopProfileRepository.updateProfile(
                ShopProfile(
                    shopNameState.value.trim(),
                    "Garment POS & Stock Management",
                    phoneState.value.trim(),
                    emailState.value.trim(),
                    "",
                    "",
                    "",
                    "INV",
                    "Thank you for shopping with us! Visit again.",
                    "Goods once sold can be exchanged within 7 days with bill."
                )
            )
            subscriptionManager.activateFreeTrialLocally(emailState.value.trim())
            Toast.makeText(
                context,
                "\ud83c\udf89 7-Day Free Trial Activated! Welcome to ShopManage.",
                Toast.LENGTH_LONG
            ).show()
            onLoginSuccess()
        },
        onFailure = { error ->
            setErrorMessage(errorMessageState, error.message ?: "Registration failed. Please try again.")
        }
    )
}

private fun setErrorMessage(errorMessageState: MutableState<String>, message: String) {
    errorMessageState.value = message
}

private fun setLoading(loadingState: MutableState<Boolean>, loading: Boolean) {
    loadingState.value = loading
}
