/*
 * The sync status screen (route `sync_status`): the records still waiting for upload, counted from
 * the DAOs' getUnsynced* queries, and the latest sync_logs rows (SyncLogDao.getRecentLogs) that
 * SyncRepository writes after each run. "SYNC NOW" asks SyncManager.triggerOneTimeSync for a run;
 * its log row and the new counts show as soon as it finishes.
 */
package com.example.shopmanger.ui.screens.sync

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.service.sync.SyncManager
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads straight from the database: the log list is a flow collected as state, and the pending
 * counts are recomputed off the main thread each time that list changes. onBack goes only to the
 * top bar.
 */
@Composable
fun SyncStatusScreen(database: AppDatabase, onBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one query flow across recompositions; a new flow each time would restart
    // collection from the empty initial list.
    val logs by remember { database.syncLogDao().getRecentLogs() }.collectAsState(emptyList())
    // hh with a gives a 12-hour clock with an AM/PM marker, and month names follow the device
    // locale. The formatter is remembered, so it is built once.
    val dateFormat = remember { SimpleDateFormat("dd MMM yyyy, hh:mm:ss a", Locale.getDefault()) }
    // Label and count pairs, empty until the first count finishes, so the subtitle first reads 0
    // records pending.
    var pending by remember { mutableStateOf(emptyList<Pair<String, Int>>()) }
    // Recounted whenever a sync run adds a log row
    LaunchedEffect(logs) {
        // All nine queries run one after another on the IO dispatcher, and each loads the unsynced
        // rows only to take .size. A new logs value cancels a running effect and starts again, so
        // an older count is not assigned over a newer one.
        pending = withContext(Dispatchers.IO) {
            listOf(
                "Sales" to database.saleDao().getUnsyncedSales().size,
                "Products" to database.productDao().getUnsyncedProducts().size,
                "Variants" to database.productVariantDao().getUnsyncedVariants().size,
                "Customers" to database.customerDao().getUnsyncedCustomers().size,
                "Suppliers" to database.supplierDao().getUnsyncedSuppliers().size,
                "Purchases" to database.purchaseDao().getUnsyncedPurchases().size,
                "Returns" to database.returnDao().getUnsyncedReturns().size,
                "Expenses" to database.expenseDao().getUnsyncedExpenses().size,
                "Stock movements" to database.stockMovementDao().getUnsyncedMovements().size
            )
        }
    }

    Scaffold(
        topBar = {
            AppTopBar(
                title = "Sync Status",
                subtitle = "${pending.sumOf { it.second }} records pending",
                showBack = true,
                onBack = onBack,
            )
        },
        containerColor = SurfaceBg,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Pending upload", color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        // Zero counts are grey; any count above zero is red.
                        pending.forEach { (label, count) ->
                            Text("$label: $count", color = if (count > 0) CrimsonRed else TextSecondary, fontSize = 13.sp)
                        }
                        // The tap only requests a run. The button stays enabled, no progress is
                        // shown here, and each tap calls triggerOneTimeSync again.
                        Button(
                            onClick = { SyncManager.triggerOneTimeSync(context) },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                        ) { Text("SYNC NOW", fontWeight = FontWeight.Bold) }
                    }
                }
            }
            item {
                Text("Sync Log", color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            }
            // With no rows, the placeholder is the only log item, since items below then adds
            // nothing.
            if (logs.isEmpty()) {
                item { Text("No sync runs yet", color = TextSecondary, fontSize = 13.sp) }
            }
            // Keys on the log id so each row keeps its identity as new rows arrive.
            items(logs, key = { it.id }) { log ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        // Only the exact string SUCCESS is green; any other status, including
                        // other letter case, is red.
                        Text("${log.syncType} • ${log.status}", color = if (log.status == "SUCCESS") EmeraldGreen else CrimsonRed,
                            fontWeight = FontWeight.Bold, fontSize = 14.sp)
                        // syncTimestamp goes to Date as epoch milliseconds and is formatted in the
                        // device time zone.
                        Text("${log.recordsSynced} records • ${dateFormat.format(Date(log.syncTimestamp))}",
                            color = TextSecondary, fontSize = 12.sp)
                        // Null, empty and whitespace-only messages are skipped.
                        if (!log.errorMessage.isNullOrBlank()) Text(log.errorMessage, color = CrimsonRed, fontSize = 11.sp)
                    }
                }
            }
        }
    }
}
