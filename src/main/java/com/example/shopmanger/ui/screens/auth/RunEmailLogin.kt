/*
 * Signs in with email and password and routes the user by subscription status. Both branches of
 * the result clear the loading flag first. A success shows a toast, then checks
 * SubscriptionManager.isAccessAllowed to choose between onLoginSuccess and onSubscriptionExpired.
 * A failure writes the error text, or a fixed fallback when the exception carries no message.
 */
package com.example.shopmanger.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.subscription.SubscriptionManager

@Suppress("kotlin:S6311")
internal suspend fun runEmailLogin(
    authRepository: AuthRepository,
    trimmedEmail: String,
    passwordState: MutableState<String>,
    isLoadingState: MutableState<Boolean>,
    context: Context,
    subscriptionManager: SubscriptionManager,
    onLoginSuccess: () -> Unit,
    onSubscriptionExpired: () -> Unit,
    errorMessageState: MutableState<String>
) {
    authRepository
        .emailPasswordLogin(trimmedEmail, passwordState.value)
        .fold(
            onSuccess = {
                setLoading(isLoadingState, false)
                Toast.makeText(context, "Sign in successful!", Toast.LENGTH_SHORT).show()
                val access = subscriptionManager.isAccessAllowed()
                if (access) onLoginSuccess() else onSubscriptionExpired()
            },
            onFailure = { error ->
                setLoading(isLoadingState, false)
                setErrorMessage(errorMessageState, error.message ?: "Invalid email or password")
            }
        )
}

private fun setErrorMessage(
    errorMessageState: MutableState<String>,
    message: String
) {
    errorMessageState.value = message
}

private fun setLoading(
    isLoadingState: MutableState<Boolean>,
    loading: Boolean
) {
    isLoadingState.value = loading
}
