/*
 * The email sign-in screen, the start screen of a signed-out user. It walks through the four
 * AuthSteps: the email form sends an OTP (runSendOtp), the code form verifies it
 * (verifyOtpAndNavigate) or resends it (runResendOtp) once the screen's countdown has run out, a new
 * email lands on the trial sign-up form (runRegisterTrial), and the password form signs in with
 * email and password (runEmailLogin). Each action sets isLoading and clears the error before it
 * launches its handler; the handlers clear isLoading and fill errorMessage. A link leads to the
 * username login screen. Texts and icons come from `ComposableSingletons$EmailAuthScreenKt`.
 */
package com.example.shopmanger.ui.screens.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.repository.ShopProfileRepository
import com.example.shopmanger.data.subscription.SubscriptionManager
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SoftGreen
import com.example.shopmanger.ui.theme.SoftRed
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Seconds before "Resend OTP Code" is offered again. */
private const val RESEND_SECONDS = 30

/**
 * Every form value lives in its own remembered state, so moving between steps keeps what was
 * typed: the email is shared by the email and password forms, and the password by the trial and
 * password forms. The screen passes these state holders, not their values, to the top-level run
 * functions, so a running handler can change the step, the error text and the loading flag, and
 * can start the countdown. Checks for blank fields run in the click handler before launchAction; a
 * failed check only sets errorMessage and never sets isLoading. The resend countdown and every
 * action run in the composition's coroutine scope.
 */
@Composable
fun EmailAuthScreen(
    authRepository: AuthRepository,
    shopProfileRepository: ShopProfileRepository,
    subscriptionManager: SubscriptionManager,
    onLoginSuccess: () -> Unit,
    onSubscriptionExpired: () -> Unit,
    onUsernameLogin: () -> Unit
) {
    // LocalContext can only be read during composition, so it is captured here and handed to the
    // run functions as a plain argument.
    val context = LocalContext.current
    // The coroutines started in this scope are cancelled when the screen leaves the composition,
    // and that includes a running countdown.
    val scope = rememberCoroutineScope()
    // Short name for the object whose members supply the logo, labels, placeholders, icons and
    // fixed texts used below.
    val slots = `ComposableSingletons$EmailAuthScreenKt`

    // The screen starts on the email form. Plain remember keeps this state across recompositions
    // but not across recreation of the activity, so a rotation returns to this step with empty
    // fields.
    val currentStep = remember { mutableStateOf(AuthStep.EMAIL_INPUT) }
    val email = remember { mutableStateOf("") }
    // Only the "change email" button clears this, so going back with the arrow icon keeps the
    // typed code.
    val otpCode = remember { mutableStateOf("") }
    val fullName = remember { mutableStateOf("") }
    val shopName = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    // The trial form and the password form share this value, so a password typed in one form
    // appears in the other.
    val password = remember { mutableStateOf("") }
    // While this is true every ActionButton and the resend button are disabled. It is reset only
    // inside the launched action.
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    // The number of seconds left before a resend is offered. It is 0 while no countdown has run.
    val resendCountdown = remember { mutableIntStateOf(0) }
    // This flag, not the count, decides whether the OTP form shows the "Resend in Ns" text or the
    // resend button.
    val isTimerActive = remember { mutableStateOf(false) }
    // Holds the running countdown so the next start can cancel it. Without the cancel, two loops
    // would each decrement the same counter, and the count would fall about twice as fast.
    val countdownJob = remember { mutableStateOf<Job?>(null) }

    // Counts down one second at a time; a new send restarts it.
    val startCountdown: (MutableIntState, MutableState<Boolean>) -> Unit = { countdown, active ->
        countdownJob.value?.cancel()
        countdownJob.value = scope.launch {
            // Setting the flag first makes the OTP form show the countdown text at once, in place
            // of the resend button.
            active.value = true
            countdown.intValue = RESEND_SECONDS
            // Starting at 30, the loop sleeps and decrements 30 times, so the resend button comes
            // back after about 30 seconds.
            while (countdown.intValue > 0) {
                delay(1000)
                countdown.intValue -= 1
            }
            // This runs only when the count reaches 0. A cancel during delay skips it, and the
            // replacing job sets the flag to true again anyway.
            active.value = false
        }
    }

    // Every action starts the same way; its handler runs on the main thread, as it shows toasts.
    fun launchAction(block: suspend () -> Unit) {
        // Set before the coroutine is launched, so the buttons turn disabled on the next
        // recomposition even before the handler starts.
        isLoading.value = true
        // Clears any earlier message so its banner does not stay on screen during the new attempt.
        errorMessage.value = ""
        // launchAction never resets isLoading itself. If a block returns without clearing it, the
        // buttons stay disabled.
        scope.launch(Dispatchers.Main) { block() }
    }

    // The scroll lets the trial form, the tallest of the four, fit on small screens. The padding
    // is applied after verticalScroll, so it sits inside the scrolled content.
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
        // This when is an expression, so it must cover every AuthStep. A new step will not compile
        // until it gets a title here.
        Text(
            when (currentStep.value) {
                AuthStep.EMAIL_INPUT -> "Sign In with Email"
                AuthStep.OTP_VERIFY -> "Verify OTP"
                AuthStep.REGISTER_TRIAL -> "Create Your Shop Account"
                AuthStep.EMAIL_PASSWORD -> "Sign In with Password"
            },
            fontSize = 20.sp, fontWeight = FontWeight.Bold, color = TextPrimary
        )

        // An empty string means no error, so the banner disappears whenever a message is cleared.
        if (errorMessage.value.isNotEmpty()) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = SoftRed)
            ) {
                Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(errorMessage.value, Modifier.weight(1f), CrimsonRed, fontSize = 12.sp)
                    // Dismissing only clears the text; the step and the typed fields stay as they
                    // are.
                    IconButton(onClick = { errorMessage.value = "" }, content = slots.dismissIcon)
                }
                // Only on the password form does the banner offer a way back to sign-in by code.
                // The rest of the screen offers that same route through the form's own text
                // button.
                if (currentStep.value == AuthStep.EMAIL_PASSWORD) {
                    TextButton(
                        onClick = { errorMessage.value = ""; currentStep.value = AuthStep.EMAIL_INPUT },
                        content = slots.errorSignInWithOtpText
                    )
                }
            }
        }

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // One form is drawn per step. All four forms read and write the shared state
                // declared above.
                when (currentStep.value) {
                    AuthStep.EMAIL_INPUT -> {
                        OutlinedTextField(
                            value = email.value,
                            onValueChange = { email.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = slots.emailLabel,
                            placeholder = slots.emailPlaceholder,
                            leadingIcon = slots.emailIcon,
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                        )
                        // isBlank also rejects input made only of spaces, so such input never
                        // reaches runSendOtp.
                        ActionButton("SEND OTP CODE", isLoading.value) {
                            if (email.value.isBlank()) {
                                errorMessage.value = "Please enter your email address"
                            } else launchAction {
                                // The email goes in as a trimmed snapshot. The step, the loading
                                // flag, the error, the countdown values and startCountdown go in
                                // as holders that the handler can change.
                                runSendOtp(
                                    authRepository, email.value.trim(), isLoading, context, resendCountdown,
                                    isTimerActive, currentStep, errorMessage, startCountdown
                                )
                            }
                        }
                        // Switching to the password form keeps the typed email, because both forms
                        // edit the same state.
                        TextButton(
                            onClick = { errorMessage.value = ""; currentStep.value = AuthStep.EMAIL_PASSWORD },
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            content = slots.signInWithPasswordText
                        )
                    }

                    AuthStep.OTP_VERIFY -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            IconButton(
                                onClick = { errorMessage.value = ""; currentStep.value = AuthStep.EMAIL_INPUT },
                                content = slots.otpBackIcon
                            )
                            // Shows the trimmed email, matching what was sent in runSendOtp.
                            Text("Code sent to ${email.value.trim()}", fontSize = 12.sp, color = TextSecondary)
                        }
                        // NumberPassword only picks the keypad. onValueChange stores any text, so
                        // pasted characters reach verifyOtpAndNavigate as typed.
                        OutlinedTextField(
                            value = otpCode.value,
                            onValueChange = { otpCode.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = slots.otpLabel,
                            placeholder = slots.otpPlaceholder,
                            leadingIcon = slots.otpIcon,
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                        )
                        // A code of only spaces counts as blank. otpCode is passed as a holder, so
                        // the handler sees the current text and can change it.
                        ActionButton("VERIFY & CONTINUE", isLoading.value) {
                            if (otpCode.value.isBlank()) {
                                errorMessage.value = "Please enter the OTP code"
                            } else launchAction {
                                // Here the email goes in as its state holder, not as a trimmed
                                // value like in runSendOtp.
                                verifyOtpAndNavigate(
                                    authRepository, email, otpCode, isLoading, context, subscriptionManager,
                                    onLoginSuccess, onSubscriptionExpired, currentStep, errorMessage
                                )
                            }
                        }
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // While the timer runs this shows the remaining seconds, for example
                            // "Resend in 12s". It switches back to the button once isTimerActive
                            // turns false.
                            if (isTimerActive.value) {
                                Text("Resend in ${resendCountdown.intValue}s", fontSize = 12.sp, color = TextSecondary)
                            } else {
                                // The resend does no blank check on the email; it reuses whatever
                                // the email state holds from the earlier step.
                                TextButton(
                                    onClick = {
                                        launchAction {
                                            runResendOtp(
                                                authRepository, email, isLoading, context, resendCountdown,
                                                isTimerActive, errorMessage, startCountdown
                                            )
                                        }
                                    },
                                    enabled = !isLoading.value,
                                    content = slots.resendOtpText
                                )
                            }
                            // Clearing the code keeps an old code from being sent with a new
                            // email. The countdown is not stopped, so it keeps running if the user
                            // returns to this step.
                            TextButton(
                                onClick = { errorMessage.value = ""; otpCode.value = ""; currentStep.value = AuthStep.EMAIL_INPUT },
                                content = slots.changeEmailText
                            )
                        }
                    }

                    AuthStep.REGISTER_TRIAL -> {
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = CardDefaults.cardColors(containerColor = SoftGreen)
                        ) { slots.freeTrialNotice() }
                        // On this form the email is shown only as text and cannot be edited.
                        Text(email.value.trim(), fontSize = 12.sp, color = TextSecondary)
                        OutlinedTextField(
                            value = fullName.value, onValueChange = { fullName.value = it },
                            modifier = Modifier.fillMaxWidth(), singleLine = true,
                            label = slots.fullNameLabel, placeholder = slots.fullNamePlaceholder,
                            leadingIcon = slots.fullNameIcon
                        )
                        OutlinedTextField(
                            value = shopName.value, onValueChange = { shopName.value = it },
                            modifier = Modifier.fillMaxWidth(), singleLine = true,
                            label = slots.shopNameLabel, placeholder = slots.shopNamePlaceholder,
                            leadingIcon = slots.shopNameIcon
                        )
                        OutlinedTextField(
                            value = phone.value, onValueChange = { phone.value = it },
                            modifier = Modifier.fillMaxWidth(), singleLine = true,
                            label = slots.phoneLabel, placeholder = slots.phonePlaceholder,
                            leadingIcon = slots.phoneIcon,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                        )
                        OutlinedTextField(
                            value = password.value, onValueChange = { password.value = it },
                            modifier = Modifier.fillMaxWidth(), singleLine = true,
                            label = slots.createPasswordLabel, leadingIcon = slots.createPasswordIcon,
                            visualTransformation = PasswordVisualTransformation()
                        )
                        ActionButton("START FREE TRIAL", isLoading.value) {
                            // Phone is the only optional field. A blank name, shop name or
                            // password stops the trial before anything is launched.
                            if (fullName.value.isBlank() || shopName.value.isBlank() || password.value.isBlank()) {
                                errorMessage.value = "Please fill in all required fields (*)"
                            } else launchAction {
                                // The email, the name fields, the password and the phone are all
                                // passed as holders, so the handler reads their values when it
                                // runs and trims them itself if needed.
                                runRegisterTrial(
                                    authRepository, email, fullName, shopName, password, phone, isLoading,
                                    shopProfileRepository, subscriptionManager, context, onLoginSuccess, errorMessage
                                )
                            }
                        }
                    }

                    AuthStep.EMAIL_PASSWORD -> {
                        IconButton(
                            onClick = { errorMessage.value = ""; currentStep.value = AuthStep.EMAIL_INPUT },
                            content = slots.passwordFormBackIcon
                        )
                        // This edits the same email state as the OTP email form, so a change here
                        // also shows there.
                        OutlinedTextField(
                            value = email.value, onValueChange = { email.value = it },
                            modifier = Modifier.fillMaxWidth(), singleLine = true,
                            label = slots.passwordFormEmailLabel, leadingIcon = slots.passwordFormEmailIcon,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                        )
                        OutlinedTextField(
                            value = password.value, onValueChange = { password.value = it },
                            modifier = Modifier.fillMaxWidth(), singleLine = true,
                            label = slots.passwordLabel, leadingIcon = slots.passwordIcon,
                            visualTransformation = PasswordVisualTransformation()
                        )
                        // Both fields must be non-blank. The email is trimmed only when it is
                        // passed on.
                        ActionButton("SIGN IN", isLoading.value) {
                            if (email.value.isBlank() || password.value.isBlank()) {
                                errorMessage.value = "Please enter your email and password"
                            } else launchAction {
                                // The email is passed as a trimmed value and the password as its
                                // holder.
                                runEmailLogin(
                                    authRepository, email.value.trim(), password, isLoading, context,
                                    subscriptionManager, onLoginSuccess, onSubscriptionExpired, errorMessage
                                )
                            }
                        }
                        TextButton(
                            onClick = { errorMessage.value = ""; currentStep.value = AuthStep.EMAIL_INPUT },
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            content = slots.signInWithOtpText
                        )
                    }
                }
            }
        }

        // Leaving through this link does not clear the typed state. Any countdown in the scope
        // ends once the screen leaves the composition.
        TextButton(onClick = onUsernameLogin) {
            Text("Sign in with Username", color = RoyalNavy, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(8.dp))
    }
}

/** Full-width primary button that shows a spinner instead of its text while loading. */
@Composable
internal fun ActionButton(text: String, isLoading: Boolean, onClick: () -> Unit) {
    // Disabled while loading, so taps are ignored until the handler clears the flag.
    Button(
        onClick = onClick,
        enabled = !isLoading,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)
    ) {
        // The spinner replaces the text. The fixed 48 dp height keeps the button from changing
        // size when the spinner appears.
        if (isLoading) {
            CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text, fontWeight = FontWeight.Bold)
        }
    }
}
