package com.example.shopmanger.data.subscription

import android.content.SharedPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the subscription state for the app in a StateFlow that is backed by a SharedPreferences
 * cache. The init block rebuilds the state from that cache. Server refresh and payment
 * verification both go through saveSubscriptionLocally, which writes the cache and emits a new
 * state in the same call. The same preferences file also holds the pending browser-checkout keys.
 */
class SubscriptionManager(
    private val context: android.content.Context = com.example.shopmanger.ShopApplication.getInstance()
) {
    /**
     * Subscription keys and pending-checkout keys live in this one file, so clearing the whole
     * file removes both sets together.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("subscription_session_prefs", android.content.Context.MODE_PRIVATE)

    /**
     * Loading is the initial value and also the value used when there is no usable cache, so
     * observers cannot tell "not read yet" apart from "nothing cached".
     */
    private val _subscriptionState = MutableStateFlow<SubscriptionState>(SubscriptionState.Loading)
    val subscriptionState: StateFlow<SubscriptionState> = _subscriptionState.asStateFlow()

    /**
     * Stays empty until refreshSubscriptionStatus succeeds; no other method writes it.
     */
    private val _availablePlans = MutableStateFlow<List<com.example.shopmanger.data.remote.dto.SubscriptionPlanDto>>(emptyList())
    val availablePlans = _availablePlans.asStateFlow()

    init {
        // Restore last known subscription state immediately when the manager starts.
        restoreCachedSubscription()
    }

    // Returns true if app features can be accessed (active trial or active subscription)
    fun isAccessAllowed(): Boolean {
        // Loading and Expired both deny access, so a fresh install with no cache is locked until a
        // refresh or trial activation stores a state.
        return _subscriptionState.value is SubscriptionState.ActiveTrial ||
                _subscriptionState.value is SubscriptionState.ActiveSubscription
    }

    /**
     * When no plan has been saved, this returns the trial id rather than null.
     */
    fun getLastPurchasedPlan(): String {
        return prefs.getString("sub_plan", "FREE_TRIAL") ?: "FREE_TRIAL"
    }

    /**
     * Matching ignores case, so "PLAN_MONTHLY" and "plan_monthly" give the same label. An unknown
     * id is returned unchanged, and only a null id becomes "Standard Plan".
     */
    private fun getReadablePlanName(plan: String?): String {
        return when (plan?.lowercase()) {
            "free_trial" -> "7-Day Free Trial"
            "plan_monthly" -> "Monthly Plan"
            "plan_6_months" -> "6 Months Plan"
            "plan_6_months_renewal" -> "6 Months Renewal Plan"
            "plan_1_year" -> "1 Year Plan"
            "plan_1_year_renewal" -> "1 Year Renewal Plan"
            "plan_annual_first_year" -> "1 Year Plan"
            "plan_annual_renewal" -> "1 Year Renewal Plan"
            else -> plan ?: "Standard Plan"
        }
    }

    /**
     * Rebuilds the state from the stored status, plan, end time and payment fields only. Days
     * remaining, retention, flags and the warning are all worked out again from the current clock,
     * so the stored copies of those values are never read here.
     */
    fun restoreCachedSubscription() {
        val status = prefs.getString("sub_status", null)
        val plan = prefs.getString("sub_plan", "FREE_TRIAL") ?: "FREE_TRIAL"
        val endsAt = prefs.getLong("sub_ends_at", 0L)
        val currentTime = System.currentTimeMillis()

        // A missing status or a zero end time means nothing valid is cached, so the state stays
        // Loading.
        if (status == null || endsAt == 0L) {
            _subscriptionState.value = SubscriptionState.Loading
            return
        }

        val msUntilEnd = endsAt - currentTime
        // Partial days round up and negative values clamp to 0. For example, 1.5 days left gives
        // 2, 0.2 days left gives 1, and a past end time gives 0.
        val currentDaysRemaining = java.lang.Math.max(0, Math.ceil(msUntilEnd / (1000.0 * 60 * 60 * 24)).toInt())

        // Whole days since expiry, rounded down: an end time 2.7 days ago gives 2, and an end time
        // reached exactly now gives 0.
        val daysSinceExpiry = if (msUntilEnd <= 0) {
            Math.floor(-msUntilEnd / (1000.0 * 60 * 60 * 24)).toInt()
        } else 0

        // This is a 60-day retention window. For example, 10 days after expiry gives 50 days
        // remaining. At exactly 60 days, retention is 0 but not yet exceeded; at 61 days it is
        // exceeded.
        val retentionDaysRemaining = java.lang.Math.max(0, 60 - daysSinceExpiry)
        val isRetentionExceeded = daysSinceExpiry > 60

        // Near expiry means still active with at most 5 rounded-up days left, so 4.1 days (which
        // rounds to 5) counts and 5.1 days (which rounds to 6) does not.
        val isNearExpiry = msUntilEnd > 0 && currentDaysRemaining <= 5
        // Branch order matters: the near-expiry message only applies while still active, and the
        // expired message only while retention has not been exceeded.
        val warning = when {
            isNearExpiry ->
                "Your subscription is about to expire. Please renew your subscription to continue using Smart Garment Shop Manager without interruption."
            msUntilEnd <= 0 && !isRetentionExceeded ->
                "Your subscription has expired, and your account is temporarily inactive. Your business data is safe for the next ${retentionDaysRemaining} days. Please renew your subscription to restore access to your data and continue using the application."
            isRetentionExceeded ->
                "Your account has exceeded the 60-day recovery period without renewal. Please contact support to check data recovery options."
            else -> null
        }

        // contains() separates "no payment recorded" (null) from a stored 0. The amount is stored
        // as a Float, so it comes back with float precision, not the original Double.
        val lastPaymentAmount = if (prefs.contains("sub_last_payment_amount"))
            prefs.getFloat("sub_last_payment_amount", 0f).toDouble() else null
        val lastPaymentDate = prefs.getString("sub_last_payment_date", null)

        // The expiry check runs before the trial check, so an expired trial is reported as Expired
        // with the trial label, never as ActiveTrial.
        if (msUntilEnd <= 0) {
            _subscriptionState.value = SubscriptionState.Expired(
                if (plan == "FREE_TRIAL") "7-Day Free Trial" else getReadablePlanName(plan),
                warning ?: "Your subscription has expired. Please choose a plan to continue billing.",
                daysSinceExpiry,
                retentionDaysRemaining,
                isRetentionExceeded,
                warning,
                lastPaymentAmount,
                lastPaymentDate
            )
        } else if (status == "TRIAL" || plan == "FREE_TRIAL") {
            // A session counts as a trial if either the status is TRIAL or the plan is the trial
            // id, even when the other value says otherwise.
            _subscriptionState.value = SubscriptionState.ActiveTrial(
                currentDaysRemaining,
                endsAt,
                isNearExpiry,
                warning
            )
        } else {
            _subscriptionState.value = SubscriptionState.ActiveSubscription(
                getReadablePlanName(plan),
                currentDaysRemaining,
                endsAt,
                isNearExpiry,
                warning,
                lastPaymentAmount,
                lastPaymentDate
            )
        }
    }

    /**
     * Persists the given fields, then emits a state built from them. Unlike
     * restoreCachedSubscription, this uses the caller's daysRemaining and isExpiringSoon as given
     * instead of computing them from the clock.
     */
    fun saveSubscriptionLocally(
        status: String,
        plan: String,
        daysRemaining: Int,
        endsAtTimestamp: Long,
        daysSinceExpiry: Int = 0,
        retentionDaysRemaining: Int = 60,
        isRetentionExceeded: Boolean = false,
        isExpiringSoon: Boolean = false,
        warningMessage: String? = null,
        lastPaymentAmount: Double? = null,
        lastPaymentDate: String? = null
    ) {
        // All writes share one editor, so they are committed together by the single apply() below.
        val editor = prefs.edit()
            .putString("sub_status", status)
            .putString("sub_plan", plan)
            .putLong("sub_ends_at", endsAtTimestamp)
            .putInt("sub_retention_days", retentionDaysRemaining)
            .putInt("sub_days_since_expiry", daysSinceExpiry)
            .putBoolean("sub_is_retention_exceeded", isRetentionExceeded)
            .putBoolean("sub_is_expiring_soon", isExpiringSoon)

        // Null optional values remove their key, so an older value cannot survive and be read back
        // later.
        if (warningMessage != null) {
            editor.putString("sub_warning_message", warningMessage)
        } else {
            editor.remove("sub_warning_message")
        }

        if (lastPaymentAmount != null) {
            editor.putFloat("sub_last_payment_amount", lastPaymentAmount.toFloat())
        } else {
            editor.remove("sub_last_payment_amount")
        }

        if (lastPaymentDate != null) {
            editor.putString("sub_last_payment_date", lastPaymentDate)
        } else {
            editor.remove("sub_last_payment_date")
        }
        // apply() writes to disk asynchronously, and the state below is emitted without waiting
        // for it.
        editor.apply()

        // Whether the state is expired is decided by the local clock against endsAtTimestamp, not
        // by the status string.
        val msUntilEnd = endsAtTimestamp - System.currentTimeMillis()

        // A warning passed in always wins. Otherwise the same precedence as in
        // restoreCachedSubscription applies, but the near-expiry case comes from the
        // isExpiringSoon flag.
        val computedWarning = warningMessage ?: when {
            isExpiringSoon ->
                "Your subscription is about to expire. Please renew your subscription to continue using Smart Garment Shop Manager without interruption."
            msUntilEnd <= 0 && !isRetentionExceeded ->
                "Your subscription has expired, and your account is temporarily inactive. Your business data is safe for the next ${retentionDaysRemaining} days. Please renew your subscription to restore access to your data and continue using the application."
            isRetentionExceeded ->
                "Your account has exceeded the 60-day recovery period without renewal. Please contact support to check data recovery options."
            else -> null
        }

        // The branch order is the same as in restoreCachedSubscription: expiry first, then trial,
        // then paid plan.
        if (msUntilEnd <= 0) {
            _subscriptionState.value = SubscriptionState.Expired(
                if (plan == "FREE_TRIAL") "7-Day Free Trial" else getReadablePlanName(plan),
                computedWarning ?: "Your subscription has expired. Please choose a plan to continue billing.",
                daysSinceExpiry,
                retentionDaysRemaining,
                isRetentionExceeded,
                computedWarning,
                lastPaymentAmount,
                lastPaymentDate
            )
        } else if (status == "TRIAL" || plan == "FREE_TRIAL") {
            // The trial state carries the caller's daysRemaining unchanged, even if it disagrees
            // with endsAtTimestamp.
            _subscriptionState.value = SubscriptionState.ActiveTrial(
                daysRemaining,
                endsAtTimestamp,
                isExpiringSoon,
                computedWarning
            )
        } else {
            _subscriptionState.value = SubscriptionState.ActiveSubscription(
                getReadablePlanName(plan),
                daysRemaining,
                endsAtTimestamp,
                isExpiringSoon,
                computedWarning,
                lastPaymentAmount,
                lastPaymentDate
            )
        }
    }

    /**
     * The end time is now plus 7 × 86,400,000 = 604,800,000 ms, computed in Long because of the
     * 24L factor.
     */
    fun activateFreeTrialLocally(email: String) {
        val defaultTrialDays = 7
        val trialEndsAt = System.currentTimeMillis() + (defaultTrialDays * 24L * 60 * 60 * 1000)
        saveSubscriptionLocally("TRIAL", "FREE_TRIAL", defaultTrialDays, trialEndsAt)
    }

    /**
     * Clearing the whole file also drops any pending checkout, and the Loading state makes
     * isAccessAllowed return false.
     */
    fun clearSubscription() {
        prefs.edit().clear().apply()
        _subscriptionState.value = SubscriptionState.Loading
    }

    // ──────────────────────────────────────────────────────────────────────
    // Pending browser-checkout tracking
    // ──────────────────────────────────────────────────────────────────────
    //
    // The in-flight order details are persisted so they are still available
    // if the process is killed while the user is in the browser.

    fun savePendingBrowserCheckout(orderId: String, planId: String, paymentUrl: String) {
        // Each new checkout replaces the previous one and starts with awaiting-verify set to true.
        prefs.edit()
            .putString("pending_cf_order_id", orderId)
            .putString("pending_cf_plan_id", planId)
            .putString("pending_cf_payment_url", paymentUrl)
            .putBoolean("pending_cf_awaiting_verify", true)
            .apply()
    }

    /**
     * Returns null if any of the three string keys is missing. A missing awaiting flag reads as
     * false.
     */
    fun getPendingBrowserCheckout(): PendingBrowserCheckout? {
        val orderId = prefs.getString("pending_cf_order_id", null) ?: return null
        val planId = prefs.getString("pending_cf_plan_id", null) ?: return null
        val paymentUrl = prefs.getString("pending_cf_payment_url", null) ?: return null
        val awaiting = prefs.getBoolean("pending_cf_awaiting_verify", false)
        return PendingBrowserCheckout(orderId, planId, paymentUrl, awaiting)
    }

    /**
     * Writes only the flag, even if no pending order is stored.
     */
    fun markAwaitingAutoVerify(awaiting: Boolean) {
        prefs.edit().putBoolean("pending_cf_awaiting_verify", awaiting).apply()
    }

    /**
     * Removes only the checkout keys and leaves the subscription cache untouched.
     */
    fun clearPendingBrowserCheckout() {
        prefs.edit()
            .remove("pending_cf_order_id")
            .remove("pending_cf_plan_id")
            .remove("pending_cf_payment_url")
            .remove("pending_cf_awaiting_verify")
            .apply()
    }

    // Fetches the current subscription status from the server and caches it locally
    suspend fun refreshSubscriptionStatus(): Result<com.example.shopmanger.data.remote.dto.SubscriptionDto> = withContext(Dispatchers.IO) {
        // Success requires both an HTTP 2xx response and the body's own success flag being true.
        try {
            val response = com.example.shopmanger.data.remote.RetrofitClient.subscriptionApi.getStatus()
            if (response.isSuccessful && response.body()?.success == true) {
                val responseBody = response.body()!!
                val dto = responseBody.subscription
                // The plan list is published before the subscription is saved, so observers of
                // both may briefly see new plans alongside the old state.
                _availablePlans.value = responseBody.plans

                // The subscription end time is preferred; the trial end time is used only when it
                // is null.
                val endsAtStr = dto.subscriptionEndsAt ?: dto.trialEndsAt
                // If neither end time parses, the end time is estimated from daysRemaining. For
                // example, 30 days gives now + 2,592,000,000 ms.
                val endsAtTimestamp = parseIsoTimestamp(endsAtStr) ?: (System.currentTimeMillis() + (dto.daysRemaining * 24L * 60 * 60 * 1000))

                saveSubscriptionLocally(
                    status = dto.status,
                    plan = dto.plan,
                    daysRemaining = dto.daysRemaining,
                    endsAtTimestamp = endsAtTimestamp,
                    daysSinceExpiry = dto.daysSinceExpiry,
                    retentionDaysRemaining = dto.retentionDaysRemaining,
                    isRetentionExceeded = dto.isRetentionExceeded,
                    isExpiringSoon = dto.isExpiringSoon,
                    warningMessage = dto.warningMessage,
                    lastPaymentAmount = dto.lastPaymentAmount,
                    lastPaymentDate = dto.lastPaymentDate
                )

                // Refresh succeeded — the user's plan is now reflected locally,
                // so any pending browser-checkout marker is obsolete.
                clearPendingBrowserCheckout()

                Result.success(dto)
            } else {
                // A non-success response leaves the current state and cache untouched; only a
                // thrown exception restores from the cache.
                Result.failure(Exception("Unable to refresh subscription from server"))
            }
        } catch (e: Exception) {
            // Fall back to the cached local state when the request fails
            restoreCachedSubscription()
            // The cached state has already been re-emitted by this point, and the exception is
            // still returned to the caller.
            Result.failure(e)
        }
    }

    // Creates a Cashfree payment-link order on the server.
    suspend fun createCashfreeOrder(planId: String): Result<com.example.shopmanger.data.remote.dto.CashfreeOrderResponse> = withContext(Dispatchers.IO) {
        // The token check runs before any network call, so a missing token fails without a
        // request.
        val authRepo = com.example.shopmanger.ShopApplication.getInstance().authRepository
        
        // Fail early when no auth token is saved
        if (!authRepo.hasSavedAuthToken()) {
            return@withContext Result.failure(Exception("Your login session needs to be refreshed. Please sign in again to continue payment."))
        }

        try {
            // The request always asks for PAYMENT_LINK mode; the returned body is passed through
            // to the caller unchanged.
            val response = com.example.shopmanger.data.remote.RetrofitClient.subscriptionApi.createCashfreeOrder(
                com.example.shopmanger.data.remote.dto.CashfreeOrderRequest(planId = planId, mode = "PAYMENT_LINK")
            )
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(response.body()!!)
            } else if (response.code() == 401 || response.code() == 403) {
                // 401 and 403 map to a fixed sign-in message, and the response body is not read in
                // that case.
                Result.failure(Exception("Your login session has expired or needs to be refreshed. Please sign in again to continue payment."))
            } else {
                // The error body can be read only once, so it is read here and the resulting
                // string is passed along.
                val errBody = response.errorBody()?.string()
                val displayMessage = extractErrorMessage(errBody, "Order creation failed")
                Result.failure(Exception(displayMessage))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Verifies a Cashfree payment on the server and caches the resulting subscription.
    suspend fun verifyCashfreePayment(
        orderId: String,
        planId: String,
        paymentId: String? = null
    ): Result<com.example.shopmanger.data.remote.dto.SubscriptionDto> = withContext(Dispatchers.IO) {
        val authRepo = com.example.shopmanger.ShopApplication.getInstance().authRepository
        
        // Fail early when no auth token is saved
        if (!authRepo.hasSavedAuthToken()) {
            return@withContext Result.failure(Exception("Your login session needs to be refreshed. Please sign in again to verify payment."))
        }

        try {
            val response = com.example.shopmanger.data.remote.RetrofitClient.subscriptionApi.verifyCashfreePayment(
                com.example.shopmanger.data.remote.dto.CashfreeVerifyRequest(
                    cfOrderId = orderId,
                    planId = planId,
                    cfPaymentId = paymentId
                )
            )
            // Same success rule as refresh, but this path does not update availablePlans.
            if (response.isSuccessful && response.body()?.success == true) {
                val responseBody = response.body()!!
                val dto = responseBody.subscription
                // The end time is chosen the same way as in refreshSubscriptionStatus, including
                // the daysRemaining fallback.
                val endsAtStr = dto.subscriptionEndsAt ?: dto.trialEndsAt
                val endsAtTimestamp = parseIsoTimestamp(endsAtStr) ?: (System.currentTimeMillis() + (dto.daysRemaining * 24L * 60 * 60 * 1000))

                saveSubscriptionLocally(
                    status = dto.status,
                    plan = dto.plan,
                    daysRemaining = dto.daysRemaining,
                    endsAtTimestamp = endsAtTimestamp,
                    daysSinceExpiry = dto.daysSinceExpiry,
                    retentionDaysRemaining = dto.retentionDaysRemaining,
                    isRetentionExceeded = dto.isRetentionExceeded,
                    isExpiringSoon = dto.isExpiringSoon,
                    warningMessage = dto.warningMessage,
                    lastPaymentAmount = dto.lastPaymentAmount,
                    lastPaymentDate = dto.lastPaymentDate
                )

                // Payment is confirmed; clear the browser-checkout tracking.
                clearPendingBrowserCheckout()

                Result.success(dto)
            } else if (response.code() == 401 || response.code() == 403) {
                Result.failure(Exception("Your login session has expired or needs to be refreshed. Please sign in again to verify payment."))
            } else {
                val errBody = response.errorBody()?.string()
                val displayMessage = extractErrorMessage(errBody, "Payment verification failed")
                Result.failure(Exception(displayMessage))
            }
        } catch (e: Exception) {
            // Unlike refreshSubscriptionStatus, an exception here does not restore the cached
            // state.
            Result.failure(e)
        }
    }

    // Helper to extract 'message' or 'error' friendly string from JSON error response body
    private fun extractErrorMessage(rawError: String?, defaultMsg: String): String {
        // A null or whitespace-only body falls back to the caller's default text.
        if (rawError.isNullOrBlank()) return defaultMsg
        return try {
            val trimmed = rawError.trim()
            // JSON is parsed only when the text starts with "{" and mentions a message or error
            // key; "message" is preferred. For example, {"error":"Plan not found"} gives "Plan not
            // found", while plain text is returned trimmed.
            if (trimmed.startsWith("{") && (trimmed.contains("\"message\"") || trimmed.contains("\"error\""))) {
                val jsonObj = com.google.gson.JsonParser.parseString(trimmed).asJsonObject
                if (jsonObj.has("message")) {
                    jsonObj.get("message").asString
                } else if (jsonObj.has("error")) {
                    jsonObj.get("error").asString
                } else {
                    trimmed
                }
            } else {
                trimmed
            }
        } catch (e: Exception) {
            // If parsing or asString fails, for example when "message" holds an object, the
            // original untrimmed text is returned.
            rawError
        }
    }

    /**
     * Tries a UTC pattern with milliseconds first, then one without. A value with a numeric offset
     * instead of a literal Z matches neither, returns null, and triggers the caller's
     * daysRemaining fallback.
     */
    private fun parseIsoTimestamp(isoString: String?): Long? {
        if (isoString == null) return null
        return try {
            // A new SimpleDateFormat is built on each call, since that class is not thread-safe
            // and this runs on IO threads.
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            sdf.parse(isoString)?.time
        } catch (e: Exception) {
            // The first pattern throws on input without milliseconds, which lands here for the
            // second attempt.
            try {
                val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
                sdf.parse(isoString)?.time
            } catch (e2: Exception) {
                null
            }
        }
    }
}
