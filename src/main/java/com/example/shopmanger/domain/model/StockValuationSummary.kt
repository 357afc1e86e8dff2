/*
 * Gathers stock counts with purchase and retail value totals, all zero by default.
 */
package com.example.shopmanger.domain.model

data class StockValuationSummary(
    val totalProducts: Int = 0,
    val totalVariants: Int = 0,
    val totalQuantity: Int = 0,
    val totalPurchaseValue: Double = 0.0,
    val totalRetailValue: Double = 0.0,
    val estimatedMargin: Double = 0.0
)
