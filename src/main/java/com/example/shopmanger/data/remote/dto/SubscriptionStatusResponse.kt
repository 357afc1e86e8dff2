/*
 * Pairs the current subscription with the available plans.
 */
package com.example.shopmanger.data.remote.dto

/**
 * plans defaults to an empty list.
 */
data class SubscriptionStatusResponse(
    val success: Boolean,
    val subscription: SubscriptionDto,
    val plans: List<SubscriptionPlanDto> = emptyList()
)
