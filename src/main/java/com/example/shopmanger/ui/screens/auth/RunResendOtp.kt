/*
 * Sends a fresh code to the address currently held in emailState and restarts the resend
 * countdown. It calls the same AuthRepository.sendOtp as the first send but ignores the response
 * body, shows a fixed toast and leaves the current step unchanged. A failure clears the loading
 * flag and shows the error text or a fixed fallback.
 */
package com.example.shopmanger.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.repository.AuthRepository

@Suppress("kotlin:S6311")
internal suspend fun runResendOtp(
    authRepository: AuthRepository,
    emailState: MutableState<String>,
    isLoadingState: MutableState<Boolean>,
    context: Context,
    resendCountdownState: MutableIntState,
    isTimerActiveState: MutableState<Boolean>,
    errorMessageState: MutableState<String>,
    // Countdown routine owned by the auth screen
    startCountdown: (MutableIntState, MutableState<Boolean>) -> Unit
) {
    // The value is trimmed here because the raw field state is passed in, whereas runSendOtp
    // receives an already trimmed string.
    val trimmedEmail = emailState.value.trim()
    authRepository.sendOtp(trimmedEmail).fold(
        onSuccess = {
            setLoading(isLoadingState, false)
            Toast.makeText(context, "New code sent!", Toast.LENGTH_SHORT).show()
            startCountdown(resendCountdownState, isTimerActiveState)
        },
        onFailure = { error ->
            setLoading(isLoadingState, false)
            setErrorMessage(errorMessageState, error.message ?: "Failed to resend code")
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
