/*
 * The username login screen (route `login`): username, password and the Owner/Manager/Staff role
 * chips. Signing in goes through AuthRepository.login, which asks the server and falls back to the
 * local password hash when the server cannot be reached. As that answer carries no subscription,
 * the status is then refreshed (the cached state when offline) before onLoginSuccess picks the
 * next screen. "Forgot Password?" opens the password reset. Texts and icons come from
 * `ComposableSingletons$LoginScreenKt`.
 */
package com.example.shopmanger.ui.screens.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.subscription.SubscriptionManager
import com.example.shopmanger.domain.model.UserRole
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SoftRed
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextPrimary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the username, the password, the chosen role chip, the loading flag and the error text in
 * remembered state. A tap on LOGIN checks that both fields are non-blank, sets loading, clears the
 * error and launches the sign-in on the main thread. The run order is fixed: login, then a
 * subscription refresh, then onLoginSuccess. A failed login skips the last two steps and shows the
 * exception message or "Login failed". Only the username field is trimmed before it is sent.
 */
@Composable
fun LoginScreen(
    authRepository: AuthRepository,
    subscriptionManager: SubscriptionManager,
    onLoginSuccess: () -> Unit,
    onForgotPassword: () -> Unit
) {
    // The launched login belongs to this scope and is cancelled if the screen leaves the
    // composition.
    val scope = rememberCoroutineScope()
    val slots = `ComposableSingletons$LoginScreenKt`

    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The Owner chip is the one selected when the screen opens.
    var selectedRole by remember { mutableStateOf(UserRole.OWNER) }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SurfaceBg)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Card(modifier = Modifier.size(96.dp), shape = CircleShape, content = slots.logoImage)
        Text("Staff Login", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = TextPrimary)

        if (errorMessage.isNotEmpty()) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = SoftRed)
            ) {
                Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(errorMessage, Modifier.weight(1f), CrimsonRed, fontSize = 12.sp)
                    IconButton(onClick = { errorMessage = "" }, content = slots.dismissIcon)
                }
            }
        }

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // One chip per role; the chosen one is filled.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each pair links a role to its chip label. The forEach draws the chips in
                    // this order, each taking an equal share of the row's width.
                    listOf(
                        UserRole.OWNER to slots.ownerRoleText,
                        UserRole.MANAGER to slots.managerRoleText,
                        UserRole.STAFF to slots.staffRoleText
                    ).forEach { (role, label) ->
                        if (selectedRole == role) {
                            // The selected role gets a filled button. Tapping it again sets the
                            // same role and changes nothing.
                            Button(
                                onClick = { selectedRole = role },
                                modifier = Modifier.weight(1f),
                                colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                                content = label
                            )
                        } else {
                            // An unselected role gets an outlined button. Tapping it selects that
                            // role, and the next recomposition draws it filled.
                            OutlinedButton(onClick = { selectedRole = role }, modifier = Modifier.weight(1f), content = label)
                        }
                    }
                }
                OutlinedTextField(
                    value = username, onValueChange = { username = it },
                    modifier = Modifier.fillMaxWidth(), singleLine = true,
                    label = slots.usernameLabel, leadingIcon = slots.usernameIcon
                )
                OutlinedTextField(
                    value = password, onValueChange = { password = it },
                    modifier = Modifier.fillMaxWidth(), singleLine = true,
                    label = slots.passwordLabel, leadingIcon = slots.passwordIcon,
                    visualTransformation = PasswordVisualTransformation()
                )
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onForgotPassword, content = slots.forgotPasswordText)
                }
                ActionButton("LOGIN", isLoading) {
                    // isBlank rejects empty fields and fields made only of spaces.
                    if (username.isBlank() || password.isBlank()) {
                        errorMessage = "Please enter username and password"
                        // The early return leaves isLoading false, so the button stays usable.
                        return@ActionButton
                    }
                    // Setting loading before the launch turns the button into a spinner and blocks
                    // further taps until one of the branches clears it.
                    isLoading = true
                    errorMessage = ""
                    scope.launch(Dispatchers.Main) {
                        // The username is trimmed, but the password is sent exactly as typed.
                        val result = authRepository.login(username.trim(), password)
                        result.onSuccess {
                            // The refresh is called before loading is cleared and before
                            // onLoginSuccess, so the next screen is chosen only after this call
                            // returns.
                            subscriptionManager.refreshSubscriptionStatus()
                            isLoading = false
                            onLoginSuccess()
                        }.onFailure {
                            // Loading is cleared before the message is set, so the button becomes
                            // usable again as the error banner appears.
                            isLoading = false
                            errorMessage = it.message ?: "Login failed"
                        }
                    }
                }
            }
        }
    }
}
