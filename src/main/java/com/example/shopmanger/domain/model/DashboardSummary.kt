/*
 * Bundles the dashboard figures into one value, and every field defaults to zero, so an empty
 * summary needs no arguments.
 */
package com.example.shopmanger.domain.model

data class DashboardSummary(
    val todaySales: Double = 0.0,
    val todayBillsCount: Int = 0,
    val monthlySales: Double = 0.0,
    val totalBillsCount: Int = 0,
    val totalProductsCount: Int = 0,
    val totalStockUnits: Int = 0,
    val lowStockCount: Int = 0,
    val estimatedProfit: Double = 0.0
)
