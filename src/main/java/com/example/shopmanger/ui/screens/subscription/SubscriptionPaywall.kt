/*
 * The subscription paywall (route `subscription_paywall`), shown when the trial or plan has ended.
 * It refreshes the status from the server, which also fills the plan list, and lets the user pick
 * a plan and pay: startCashfreeCheckout creates the order and opens its payment page in the
 * browser, or shows the verify dialog (verifyCashfreeOrder) when no page is returned. While an
 * order is open, "Reopen Page" opens the page again and "Verify Status" checks it
 * (verifyActiveOrderPayment); coming back to the app checks a saved checkout on its own
 * (resumePendingPayment, observed through LifecycleObserverDisposable). Only a paid order unlocks
 * the app, through the success dialog's "CONTINUE TO POS BILLING". Logout, "Switch Account" and
 * "Sign In Again" sign out through AuthRepository.logout. The back arrow shows only while access is
 * allowed. Icons and labels come from ComposableSingletons.SubscriptionPaywallScreenKt.
 */
package com.example.shopmanger.ui.screens.subscription

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.shopmanger.data.remote.dto.SubscriptionPlanDto
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.subscription.SubscriptionManager
import com.example.shopmanger.data.subscription.SubscriptionState
import com.example.shopmanger.ui.theme.CardBorder
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SoftRed
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds all payment progress in remembered MutableState objects and hands the objects themselves
 * to the suspend helpers, which write their results straight back into what this screen draws.
 * onContinue is called only from the success dialog's button, onLogout only after
 * authRepository.logout, and onBack only from the back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionPaywallScreen(
    manager: SubscriptionManager,
    authRepository: AuthRepository,
    onBack: () -> Unit,
    onLogout: () -> Unit,
    onContinue: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Icons and fixed labels are taken as ready-made composable lambdas from this object and
    // passed as content parameters below.
    val slots = ComposableSingletons.SubscriptionPaywallScreenKt

    // Both flows are collected as Compose state, so a refresh that changes the status or the plan
    // list recomposes the screen. A new plan list also reruns the selection effect keyed on plans.
    val subscriptionState by manager.subscriptionState.collectAsState()
    val plans by manager.availablePlans.collectAsState()

    // An order saved before the app went away is picked up again.
    val saved = remember { manager.getPendingBrowserCheckout() }
    // With a saved checkout, the selection, order id, order plan and payment URL all start from
    // it, so the open-order row shows at once. Without one they start as empty strings, and an
    // empty pendingPaymentUrl keeps that row hidden.
    val selectedPlanId = remember { mutableStateOf(saved?.planId ?: "") }
    val activeOrderId = remember { mutableStateOf(saved?.orderId ?: "") }
    // Plan card taps change only selectedPlanId, so this value stays on the open order's plan.
    // Verify Status passes it to verifyActiveOrderPayment in place of the current selection.
    val pendingOrderPlanId = remember { mutableStateOf(saved?.planId ?: "") }
    val pendingPaymentUrl = remember { mutableStateOf(saved?.paymentUrl ?: "") }
    // An empty string means no error here. This one feeds the red card on the page, while
    // verifyError below is shown only inside the verify dialog.
    val paymentErrorMessage = remember { mutableStateOf("") }
    val verifyError = remember { mutableStateOf("") }
    // Shared by the pay button, Verify Status and the resume observer. While it is true, both
    // buttons are disabled and a resume does not start another check.
    val isProcessingPayment = remember { mutableStateOf(false) }
    val isVerifying = remember { mutableStateOf(false) }
    val showPaymentVerifyDialog = remember { mutableStateOf(false) }
    val showPaymentSuccessDialog = remember { mutableStateOf(false) }
    // Starts true so the StatusCard shows the checking message, not the unavailable one, until the
    // first refresh has returned.
    var isRefreshing by remember { mutableStateOf(true) }

    // Used by the top-bar logout icon, Sign In Again and Switch Account. AuthRepository.logout
    // runs before onLogout, so navigation follows the sign-out call.
    val logout = {
        authRepository.logout()
        onLogout()
    }

    // Keyed on Unit, so the refresh runs once when the screen enters composition, not on each
    // recomposition. If the state is still Loading after it returns, the status card switches to
    // the unavailable message.
    LaunchedEffect(Unit) {
        manager.refreshSubscriptionStatus()
        isRefreshing = false
    }
    // The popular plan (else the first) is chosen until the user picks one.
    LaunchedEffect(plans) {
        // This also covers a saved plan id absent from the list and a selected plan dropped by a
        // later refresh. Example: with plans basic and pro, where pro is popular, an empty
        // selection becomes pro; with no popular plan it becomes basic; an empty list leaves the
        // id empty, which disables the pay button.
        if (plans.none { it.id == selectedPlanId.value }) {
            selectedPlanId.value = (plans.firstOrNull { it.isPopular } ?: plans.firstOrNull())?.id ?: ""
        }
    }

    // Back from the browser: a checkout still awaiting verification is checked.
    DisposableEffect(lifecycleOwner) {
        // ON_RESUME also reaches an observer added while the owner is already resumed, so the
        // check can run as soon as the screen appears, not only after returning from the browser.
        // The isProcessingPayment test stops a second check while a payment call is running.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !isProcessingPayment.value) {
                // Read again on each resume instead of reusing saved, so the check uses whatever
                // checkout the manager holds at that moment.
                val checkout = manager.getPendingBrowserCheckout()
                if (checkout != null && checkout.awaitingAutoVerify) {
                    // Set on the main thread before launching, so another resume that arrives
                    // before the coroutine starts already sees the flag.
                    isProcessingPayment.value = true
                    paymentErrorMessage.value = ""
                    // Launched in the composition's scope, so the check is cancelled if the screen
                    // leaves composition.
                    scope.launch(Dispatchers.Main) {
                        resumePendingPayment(
                            checkout, manager, isProcessingPayment, paymentErrorMessage,
                            pendingPaymentUrl, showPaymentSuccessDialog
                        )
                    }
                }
            }
        }
        // DisposableEffect has to end with a disposable result, which LifecycleObserverDisposable
        // supplies. It is disposed when lifecycleOwner changes or the screen leaves composition,
        // and a new owner gets its own observer.
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // Any other state, Loading and Expired included, counts as locked and hides the back arrow, so
    // the top bar then offers only the logout icon.
    val accessAllowed = subscriptionState is SubscriptionState.ActiveTrial ||
            subscriptionState is SubscriptionState.ActiveSubscription

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Choose Your Plan", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 18.sp) },
                navigationIcon = { if (accessAllowed) IconButton(onClick = onBack, content = slots.backArrowIcon) },
                actions = { IconButton(onClick = logout, content = slots.logoutIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = RoyalNavy)
            )
        }
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .background(SurfaceBg)
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            StatusCard(subscriptionState, isRefreshing)

            // The dismiss icon sets the message back to empty, which removes this card on the next
            // recomposition.
            if (paymentErrorMessage.value.isNotEmpty()) {
                Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = SoftRed)) {
                    Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(paymentErrorMessage.value, Modifier.weight(1f), CrimsonRed, fontSize = 12.sp)
                        IconButton(onClick = { paymentErrorMessage.value = "" }, content = slots.dismissIcon)
                    }
                    // Session errors ask the user to sign in again.
                    if (paymentErrorMessage.value.contains("sign in again", ignoreCase = true)) {
                        Button(
                            onClick = logout,
                            modifier = Modifier.padding(start = 12.dp, bottom = 8.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = CrimsonRed),
                            content = slots.signInAgainText
                        )
                    }
                }
            }

            // Tapping a card only changes selectedPlanId; payment starts solely from the button
            // below.
            plans.forEach { plan ->
                PlanCard(plan, plan.id == selectedPlanId.value) { selectedPlanId.value = plan.id }
            }

            // Null while the list is empty or no id matches, which disables the button and leaves
            // the price out of its label.
            val selectedPlan = plans.firstOrNull { it.id == selectedPlanId.value }
            // isProcessingPayment is set before launching, which disables this button and Verify
            // Status until the flag is cleared again. The old error is cleared so it does not sit
            // beside the new attempt.
            Button(
                onClick = {
                    isProcessingPayment.value = true
                    paymentErrorMessage.value = ""
                    scope.launch(Dispatchers.Main) {
                        startCashfreeCheckout(
                            manager, selectedPlanId, context, activeOrderId, pendingOrderPlanId,
                            pendingPaymentUrl, isProcessingPayment, paymentErrorMessage, showPaymentVerifyDialog
                        )
                    }
                },
                enabled = selectedPlan != null && !isProcessingPayment.value,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)
            ) {
                // Example: a selected plan priced 499.0 in INR reads PAY ₹499 & ACTIVATE; with no
                // plan selected, the price part is empty.
                Text(
                    if (isProcessingPayment.value) "PLEASE WAIT…"
                    else "PAY ${selectedPlan?.let { priceText(it) } ?: ""} & ACTIVATE",
                    fontWeight = FontWeight.Bold
                )
            }

            // A non-empty URL marks an open order. It starts from a saved checkout, and
            // verifyPendingPayment empties it on a paid result, which hides this row.
            if (pendingPaymentUrl.value.isNotEmpty()) {
                Text(
                    "Payment page opened for order ${activeOrderId.value}. Finish the payment, then verify.",
                    fontSize = 12.sp, color = TextSecondary
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The Boolean from openCashfreeCheckoutUrl is not used here; the row stays as
                    // it is whether or not a browser opened.
                    OutlinedButton(
                        onClick = { openCashfreeCheckoutUrl(context, pendingPaymentUrl.value) },
                        modifier = Modifier.weight(1f),
                        content = slots.reopenPageText
                    )
                    // Same guard as the pay button: the shared flag disables both while this check
                    // runs.
                    Button(
                        onClick = {
                            isProcessingPayment.value = true
                            paymentErrorMessage.value = ""
                            scope.launch(Dispatchers.Main) {
                                verifyActiveOrderPayment(
                                    manager, activeOrderId, pendingOrderPlanId, isProcessingPayment,
                                    paymentErrorMessage, pendingPaymentUrl, showPaymentSuccessDialog
                                )
                            }
                        },
                        enabled = !isProcessingPayment.value,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                        content = slots.verifyStatusText
                    )
                }
            }

            TextButton(onClick = logout, modifier = Modifier.align(Alignment.CenterHorizontally), content = slots.switchAccountText)
        }
    }

    // Dismiss and Cancel only hide the dialog; activeOrderId and any verifyError are left as they
    // are.
    if (showPaymentVerifyDialog.value) {
        AlertDialog(
            onDismissRequest = { showPaymentVerifyDialog.value = false },
            title = slots.paymentRow,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Order ${activeOrderId.value} was created. Complete the payment, then verify it here.", fontSize = 13.sp)
                    if (verifyError.value.isNotEmpty()) Text(verifyError.value, color = CrimsonRed, fontSize = 12.sp)
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        isVerifying.value = true
                        verifyError.value = ""
                        scope.launch(Dispatchers.Main) {
                            // This path sends selectedPlanId, while Verify Status sends
                            // pendingOrderPlanId. isVerifying, not isProcessingPayment, guards
                            // this button, so the two checks do not block each other.
                            verifyCashfreeOrder(
                                manager, activeOrderId, selectedPlanId, isVerifying,
                                showPaymentVerifyDialog, showPaymentSuccessDialog, verifyError
                            )
                        }
                    },
                    enabled = !isVerifying.value,
                    colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)
                ) { Text(if (isVerifying.value) "Verifying…" else "Verify Payment") }
            },
            dismissButton = { TextButton(onClick = { showPaymentVerifyDialog.value = false }, content = slots.cancelText) }
        )
    }

    if (showPaymentSuccessDialog.value) {
        // onDismissRequest does nothing, so outside taps and back presses leave the dialog up. The
        // continue button hides it before calling onContinue.
        AlertDialog(
            onDismissRequest = {},
            title = slots.activatedRow,
            text = { Text("Your plan is active. Thank you for subscribing!", fontSize = 13.sp) },
            confirmButton = {
                Button(
                    onClick = {
                        showPaymentSuccessDialog.value = false
                        onContinue()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = EmeraldGreen),
                    content = slots.continueButtonText
                )
            }
        )
    }
}

/** What the account has now: trial or plan days left, or why it is locked. */
@Composable
private fun StatusCard(state: SubscriptionState, isRefreshing: Boolean) {
    val expired = state is SubscriptionState.Expired
    Card(
        Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = if (expired) SoftRed else Color.White)
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // For Loading, isRefreshing picks the text: the checking message during the first
            // refresh, or the unavailable message if the state is still Loading afterwards.
            when (state) {
                is SubscriptionState.Loading -> Text(
                    if (isRefreshing) "Checking your subscription…" else "Subscription status unavailable. Choose a plan to continue.",
                    fontSize = 13.sp, color = TextSecondary
                )
                is SubscriptionState.ActiveTrial -> Text(
                    "Free Trial Active • ${state.daysRemaining} days left",
                    fontWeight = FontWeight.Bold, color = EmeraldGreen
                )
                is SubscriptionState.ActiveSubscription -> Text(
                    "${state.planName} • ${state.daysRemaining} days left",
                    fontWeight = FontWeight.Bold, color = EmeraldGreen
                )
                is SubscriptionState.Expired -> {
                    // A null planName falls back to Subscription, giving Subscription Expired.
                    Text("${state.planName ?: "Subscription"} Expired", fontWeight = FontWeight.Bold, color = CrimsonRed)
                    Text(state.message, fontSize = 12.sp, color = TextPrimary)
                }
            }
        }
    }
}

/**
 * The card and its radio button share onSelect, so a tap anywhere selects the plan. The selected
 * card gets a 2 dp RoyalNavy border, the others a 1 dp CardBorder.
 */
@Composable
private fun PlanCard(plan: SubscriptionPlanDto, selected: Boolean, onSelect: () -> Unit) {
    Card(
        onClick = onSelect,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) RoyalNavy else CardBorder)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = selected, onClick = onSelect)
            Column(Modifier.weight(1f)) {
                Text(plan.name, fontWeight = FontWeight.Bold, color = TextPrimary)
                Text("${plan.durationDays} days • ${plan.description}", fontSize = 12.sp, color = TextSecondary)
                if (plan.isPopular) Text("MOST POPULAR", fontSize = 10.sp, fontWeight = FontWeight.Bold, color = EmeraldGreen)
                // Nothing is drawn when discountLabel is null.
                plan.discountLabel?.let { Text(it, fontSize = 10.sp, fontWeight = FontWeight.Bold, color = CrimsonRed) }
            }
            Text(priceText(plan), fontWeight = FontWeight.ExtraBold, color = RoyalNavy)
        }
    }
}

/**
 * INR gets the rupee sign with no space; any other currency gets its code and a space. Whole
 * prices drop the decimals, others keep two. Examples: INR 499.0 gives ₹499, and USD 9.5 gives USD
 * 9.50.
 */
private fun priceText(plan: SubscriptionPlanDto): String {
    val symbol = if (plan.currency == "INR") "₹" else "${plan.currency} "
    // price % 1.0 is zero only for whole values. String.format uses the default locale, so the
    // decimal separator follows the device.
    val amount = if (plan.price % 1.0 == 0.0) plan.price.toLong().toString() else "%.2f".format(plan.price)
    return symbol + amount
}
