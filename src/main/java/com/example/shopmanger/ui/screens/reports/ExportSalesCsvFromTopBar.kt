/*
 * Reads the current sales list and shop name out of their Compose State holders and passes them to
 * exportSalesCsv, suspending until it returns.
 */
package com.example.shopmanger.ui.screens.reports

import android.content.Context
import androidx.compose.runtime.State
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.domain.model.ShopProfile

internal suspend fun exportSalesCsvFromTopBar(
    context: Context,
    allSales: State<List<SaleEntity>>,
    shopProfile: State<ShopProfile>
) {
    // Both values are read once, at call time, so later state changes do not reach an export
    // already running.
    exportSalesCsv(context, allSales.value, shopProfile.value.shopName)
}
