/*
 * Holds a subscription's state from the remote API: plan, status, days left, retention
 * grace-period flags and last payment.
 */
package com.example.shopmanger.data.remote.dto

/**
 * Only status, plan and daysRemaining are required; retentionDaysRemaining defaults to 60 and
 * every flag to false.
 */
data class SubscriptionDto(
    val status: String,
    val plan: String,
    val daysRemaining: Int,
    val trialEndsAt: String? = null,
    val subscriptionEndsAt: String? = null,
    val daysSinceExpiry: Int = 0,
    val retentionDaysRemaining: Int = 60,
    val isWithinRetentionGracePeriod: Boolean = false,
    val isRetentionExceeded: Boolean = false,
    val isExpiringSoon: Boolean = false,
    val warningMessage: String? = null,
    val lastPaymentAmount: Double? = null,
    val lastPaymentDate: String? = null
)
