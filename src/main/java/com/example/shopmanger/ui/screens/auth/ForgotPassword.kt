/*
 * The password reset screen (route `forgot_password`): a username and a new password, saved through
 * AuthRepository.resetPassword, which replaces the local password hash only. On success a toast
 * confirms it and onDone returns to the login screen.
 */
package com.example.shopmanger.ui.screens.auth

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.SurfaceBg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the username, the new password, the loading flag and the error text in local state that
 * survives recomposition only. A tap checks both fields, then launches the reset on the main
 * thread. Success shows a toast and calls onDone. A failure puts the exception message, or a fixed
 * fallback, under the fields. The back arrow in the top bar also calls onDone, so leaving and
 * finishing take the same route.
 */
@Composable
fun ForgotPasswordScreen(authRepository: AuthRepository, onDone: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var username by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }

    Scaffold(
        topBar = { AppTopBar("Forgot Password", "Set a new password", showBack = true, onBack = onDone) }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().background(SurfaceBg).padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = username, onValueChange = { username = it },
                modifier = Modifier.fillMaxWidth(), singleLine = true, label = { Text("Username") }
            )
            OutlinedTextField(
                value = newPassword, onValueChange = { newPassword = it },
                modifier = Modifier.fillMaxWidth(), singleLine = true, label = { Text("New Password") },
                visualTransformation = PasswordVisualTransformation()
            )
            // An empty string means no error, so the text appears only after a failed check or
            // reset.
            if (errorMessage.isNotEmpty()) Text(errorMessage, color = CrimsonRed, fontSize = 12.sp)
            ActionButton("RESET PASSWORD", isLoading) {
                // isBlank also rejects values made only of spaces, so nothing is launched for
                // them.
                if (username.isBlank() || newPassword.isBlank()) {
                    errorMessage = "Please enter username and new password"
                    // The early return leaves isLoading false, so the button stays usable after a
                    // failed check.
                    return@ActionButton
                }
                // Set before the launch, which disables the button and shows the spinner until the
                // reset returns.
                isLoading = true
                errorMessage = ""
                scope.launch(Dispatchers.Main) {
                    // Only the username is trimmed. The password is sent exactly as typed, spaces
                    // included.
                    authRepository.resetPassword(username.trim(), newPassword)
                        .onSuccess {
                            Toast.makeText(context, "Password reset successfully", Toast.LENGTH_SHORT).show()
                            // onDone runs after the toast is queued, so the message can still
                            // appear while the screen changes.
                            onDone()
                        }
                        .onFailure { errorMessage = it.message ?: "Password reset failed" }
                    // Runs after both branches, so the button becomes usable again after a
                    // failure.
                    isLoading = false
                }
            }
        }
    }
}
