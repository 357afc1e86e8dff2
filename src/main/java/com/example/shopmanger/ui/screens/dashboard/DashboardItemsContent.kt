/*
 * Draws one lazy list row per index by casting the stored item to a sale.
 */
package com.example.shopmanger.ui.screens.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.shopmanger.data.local.entity.SaleEntity

/** Content for the dashboard recent sales LazyColumn — renders each item as a RecentSaleRow. */
class DashboardItemsContent(private val items: List<Any>, private val onNavigateToPos: () -> Unit) {
    /**
     * Any item that is not a SaleEntity makes the cast throw.
     */
    @Composable operator fun invoke(scope: LazyItemScope, i: Int) { RecentSaleRow(items[i] as SaleEntity, onNavigateToPos) }
}
