/*
 * Unwraps the sales list and shop profile State snapshots and forwards the list and shop name to
 * exportSalesCsv.
 */
package com.example.shopmanger.ui.screens.reports

import android.content.Context
import androidx.compose.runtime.State
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.domain.model.ShopProfile

internal suspend fun exportSalesCsvFromExportBar(
    context: Context,
    allSales: State<List<SaleEntity>>,
    shopProfile: State<ShopProfile>
) {
    // Only shopName is taken from the profile; the export receives no other profile fields.
    exportSalesCsv(context, allSales.value, shopProfile.value.shopName)
}
