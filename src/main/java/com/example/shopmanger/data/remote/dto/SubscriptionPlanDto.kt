/*
 * Describes one subscription plan with its length in days and its price.
 */
package com.example.shopmanger.data.remote.dto

/**
 * Currency defaults to INR.
 */
data class SubscriptionPlanDto(
    val id: String,
    val name: String,
    val durationDays: Int,
    val price: Double,
    val currency: String = "INR",
    val isPopular: Boolean = false,
    val discountLabel: String? = null,
    val description: String
)
