/*
 * Issue 10, the sync status screen of job 33 through MainActivity: a sale made while the backend
 * cannot be reached stays pending with a FAILED log row; "SYNC NOW" against the stand-in pushes it
 * and adds a SUCCESS row.
 */
package com.example.shopmanger.sync

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.shopmanger.AppTestBase
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.domain.model.PaymentMode
import com.example.shopmanger.service.sync.SyncManager
import com.example.shopmanger.stubs.BackendStub
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class SyncStatusTest : AppTestBase() {

    private fun logs() = io { app.database.syncLogDao().getRecentLogs().first() }

    @Test
    fun pendingSaleThenSyncNowAddsLogRow() {
        registerTrialAccount()
        io { SyncManager.awaitLastSync() }
        // Nothing listens on port 1: the syncs the writes start fail and the rows stay unsynced.
        RetrofitClient.baseUrl = "http://localhost:1/api/"
        val shirt = ProductVariantEntity("v_m", "p_shirt", "M", "Red", "SH-M", null, 300.0, 500.0, currentStock = 10)
        io {
            app.productRepository.saveProductWithVariants(ProductEntity("p_shirt", null, "Cotton Shirt", "SH", null, "Acme"), listOf(shirt))
            val line = CartItem("p_shirt", "v_m", "Cotton Shirt", "Acme", "M", "Red", "SH-M", null, 500.0, 300.0, 2,
                taxRatePercent = 0.0, maxAvailableStock = 10)
            app.saleRepository.processSale("B-1", "Ravi", "9000000001", listOf(line), 0.0, 0.0, PaymentMode.CASH, null, null).getOrThrow()
            SyncManager.awaitLastSync()
        }
        RetrofitClient.baseUrl = BackendStub.baseUrl

        launchApp()
        compose.onNodeWithText("Sync Status").performClick()
        waitForText("Sales: 1")
        waitForText("PUSH • FAILED")
        val before = logs()
        compose.onNodeWithText("SYNC NOW").performClick()
        waitForText("Sales: 0")
        val after = logs()
        assertEquals(before.size + 1, after.size)
        assertEquals("SUCCESS", after.first().status)
        // The product, its variant, the customer, the sale and its stock movement
        assertEquals(5, after.first().recordsSynced)
        waitForText("5 records", substring = true)
        assertTrue(io { app.database.saleDao().getUnsyncedSales() }.isEmpty())
    }
}
