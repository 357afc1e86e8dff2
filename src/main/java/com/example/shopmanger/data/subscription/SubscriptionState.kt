/*
 * Closed set of subscription states, so a `when` over it can cover loading, trial, paid plan and
 * expiry exhaustively without an else branch.
 */
package com.example.shopmanger.data.subscription

sealed class SubscriptionState {
    /**
     * A singleton carrying no data, so it is compared by identity.
     */
    object Loading : SubscriptionState()

    /**
     * With only days and timestamp given, the warning fields default to not-expiring and no
     * message.
     */
    data class ActiveTrial(
        val daysRemaining: Int,
        val endsAtTimestamp: Long,
        val isExpiringSoon: Boolean = false,
        val warningMessage: String? = null
    ) : SubscriptionState()

    data class ActiveSubscription(
        val planName: String,
        val daysRemaining: Int,
        val endsAtTimestamp: Long,
        val isExpiringSoon: Boolean = false,
        val warningMessage: String? = null,
        val lastPaymentAmount: Double? = null,
        val lastPaymentDate: String? = null
    ) : SubscriptionState()

    /**
     * The defaults are fixed constants (0 days since expiry, 60 retention days) that the class
     * never computes or cross-checks.
     */
    data class Expired(
        val planName: String?,
        val message: String,
        val daysSinceExpiry: Int = 0,
        val retentionDaysRemaining: Int = 60,
        val isRetentionExceeded: Boolean = false,
        val warningMessage: String? = null,
        val lastPaymentAmount: Double? = null,
        val lastPaymentDate: String? = null
    ) : SubscriptionState()

}
