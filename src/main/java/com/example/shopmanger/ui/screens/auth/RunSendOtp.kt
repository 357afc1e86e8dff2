/*
 * Requests a one-time code for the given address and moves the auth flow to code entry. On success
 * the loading flag is cleared, a toast shows the server's message, the caller's countdown routine
 * starts with the resend state, and the step switches to AuthStep.OTP_VERIFY. On failure only the
 * loading flag and the error message change, so the current step stays where it was.
 */
package com.example.shopmanger.ui.screens.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.shopmanger.data.repository.AuthRepository

@Suppress("kotlin:S6311")
internal suspend fun runSendOtp(
    authRepository: AuthRepository,
    trimmedEmail: String,
    isLoadingState: MutableState<Boolean>,
    context: Context,
    resendCountdownState: MutableIntState,
    isTimerActiveState: MutableState<Boolean>,
    currentStepState: MutableState<AuthStep>,
    errorMessageState: MutableState<String>,
    // Countdown routine owned by the auth screen
    startCountdown: (MutableIntState, MutableState<Boolean>) -> Unit
) {
    authRepository.sendOtp(trimmedEmail).fold(
        onSuccess = { response ->
            setLoading(isLoadingState, false)
            Toast.makeText(
                context,
                response.message.ifEmpty { "OTP code sent to $trimmedEmail" },
                Toast.LENGTH_LONG
            ).show()
            startCountdown(resendCountdownState, isTimerActiveState)
            setCurrentStep(currentStepState, AuthStep.OTP_VERIFY)
        },
        onFailure = { error ->
            setLoading(isLoadingState, false)
            setErrorMessage(
                errorMessageState,
                error.message ?: "Failed to send OTP. Please check your internet connection."
            )
        }
    )
}

private fun setErrorMessage(
    errorMessageState: MutableState<String>,
    message: String
) {
    errorMessageState.value = message
}

private fun setCurrentStep(
    currentStepState: MutableState<AuthStep>,
    step: AuthStep
) {
    currentStepState.value = step
}

private fun setLoading(
    isLoadingState: MutableState<Boolean>,
    loading: Boolean
) {
    isLoadingState.value = loading
}
