/*
 * Carries a shop name, a formatted backup date, and counts per record type plus total stock units.
 */
package com.example.shopmanger.data.repository

data class RestoreSummary(
    val shopName: String,
    val backupDateFormatted: String,
    val categoriesCount: Int,
    val productsCount: Int,
    val variantsCount: Int,
    val totalStockUnits: Int,
    val customersCount: Int,
    val salesCount: Int,
    val purchasesCount: Int,
    val expensesCount: Int
)
