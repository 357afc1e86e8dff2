/*
 * The home screen after sign-in: today's sales, the DashboardSummary cards computed from the
 * sales, products and variants in the database, the quick-operation tiles that open the other
 * screens, the low-stock alerts and the recent sales (DashboardItems* pieces, RecentSaleRow).
 * Labels come from LanguageManager's current strings.
 */
package com.example.shopmanger.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.AssignmentReturn
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Checkroom
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.repository.InventoryRepository
import com.example.shopmanger.data.repository.ProductRepository
import com.example.shopmanger.data.repository.SaleRepository
import com.example.shopmanger.domain.model.DashboardSummary
import com.example.shopmanger.domain.model.StockValuationSummary
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.navigation.Screen
import com.example.shopmanger.ui.theme.AmberGold
import com.example.shopmanger.ui.theme.CardBorder
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SoftRed
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** One quick-operation tile: its label, icon and the route it opens. */
private class QuickTile(val label: String, val icon: ImageVector, val route: String)

/**
 * [onNavigate] opens a route on top of the dashboard; [onLogout] runs after the confirmed
 * AuthRepository.logout() and leads back to sign-in.
 */
@Composable
fun DashboardScreen(
    saleRepository: SaleRepository,
    productRepository: ProductRepository,
    inventoryRepository: InventoryRepository,
    authRepository: AuthRepository,
    onNavigate: (String) -> Unit,
    onLogout: () -> Unit
) {
    val strings = LanguageManager.strings
    val allSales by remember { saleRepository.getAllSales() }.collectAsState(initial = emptyList())
    val todaySales by remember { saleRepository.getTodaySales() }.collectAsState(initial = emptyList())
    val products by remember { productRepository.allProducts }.collectAsState(initial = emptyList())
    val variants by remember { inventoryRepository.getAllVariants() }.collectAsState(initial = emptyList())
    val lowStock by remember { inventoryRepository.getLowStockVariants() }.collectAsState(initial = emptyList())
    var valuation by remember { mutableStateOf(StockValuationSummary()) }
    // Re-valued whenever the stock or the product list changes
    LaunchedEffect(variants, products) { valuation = inventoryRepository.getValuationSummary() }
    var showLogoutDialog by remember { mutableStateOf(false) }

    val monthStart = remember {
        Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
    val summary = DashboardSummary(
        todaySales = todaySales.sumOf { it.totalAmount },
        todayBillsCount = todaySales.size,
        monthlySales = allSales.filter { it.saleDate >= monthStart }.sumOf { it.totalAmount },
        totalBillsCount = allSales.size,
        totalProductsCount = products.size,
        totalStockUnits = variants.sumOf { it.currentStock },
        lowStockCount = lowStock.size,
        estimatedProfit = valuation.estimatedMargin
    )
    val productNames = products.associate { it.id to it.name }
    val recentSales: List<Any> = allSales.take(10)
    val recentSaleContent = DashboardItemsContent(recentSales) { onNavigate(Screen.PosBilling.route) }

    val tiles = listOf(
        QuickTile(strings.scanBill, Icons.Default.QrCodeScanner, Screen.PosBilling.route),
        QuickTile(strings.sizesStock, Icons.Default.Inventory2, Screen.Inventory.route),
        QuickTile(strings.addInwardStock, Icons.Default.LocalShipping, Screen.Purchases.route),
        QuickTile(strings.processReturns, Icons.AutoMirrored.Filled.AssignmentReturn, Screen.Returns.route),
        QuickTile(strings.pnlSummary, Icons.Default.BarChart, Screen.Reports.route),
        QuickTile(strings.shopExpenses, Icons.AutoMirrored.Filled.ReceiptLong, Screen.Expenses.route),
        QuickTile(strings.staffRoles, Icons.Default.Group, Screen.StaffManagement.route),
        QuickTile(strings.thermalPrinter, Icons.Default.Print, Screen.PrinterConfig.route),
        QuickTile("Products", Icons.Default.Checkroom, Screen.Products.route),
        QuickTile("Sync Status", Icons.Default.Sync, Screen.SyncStatus.route)
    )

    Scaffold(
        topBar = {
            AppTopBar(
                title = strings.appName,
                subtitle = strings.dashboard,
                showBack = false,
                onBack = {},
                actions = {
                    TextButton(onClick = { onNavigate(Screen.Settings.route) }) {
                        Text(strings.settings, color = Color.White, fontSize = 12.sp)
                    }
                    TextButton(onClick = { showLogoutDialog = true }) {
                        Text(strings.logout, color = Color.White, fontSize = 12.sp)
                    }
                }
            )
        },
        containerColor = SurfaceBg
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Today's sales with the new-sale button
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(RoyalNavy, RoundedCornerShape(14.dp))
                        .semantics(mergeDescendants = true) {}
                        .padding(14.dp)
                ) {
                    Text(strings.totalSalesToday, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("₹%.2f".format(summary.todaySales), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                            Text("${summary.todayBillsCount} bills today", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                        }
                        Button(
                            onClick = { onNavigate(Screen.PosBilling.route) },
                            colors = ButtonDefaults.buttonColors(containerColor = AmberGold, contentColor = Color.Black)
                        ) {
                            Text(strings.newSale, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }

            // Quick operations
            item {
                Text(strings.quickOperations, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = TextPrimary)
            }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    tiles.chunked(4).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            row.forEach { tile ->
                                QuickOperationTile(tile, Modifier.weight(1f)) { onNavigate(tile.route) }
                            }
                            repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
                        }
                    }
                }
            }

            // Summary cards
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SummaryCard(strings.thisMonth, "₹%.2f".format(summary.monthlySales), RoyalNavy, Modifier.weight(1f))
                        SummaryCard(strings.totalBills, summary.totalBillsCount.toString(), RoyalNavy, Modifier.weight(1f))
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SummaryCard(strings.uniqueProducts, summary.totalProductsCount.toString(), RoyalNavy, Modifier.weight(1f))
                        SummaryCard(strings.availableStock, summary.totalStockUnits.toString(), RoyalNavy, Modifier.weight(1f))
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SummaryCard(strings.lowStockTitle, summary.lowStockCount.toString(), CrimsonRed, Modifier.weight(1f))
                        SummaryCard(strings.estimatedProfit, "₹%.2f".format(summary.estimatedProfit), EmeraldGreen, Modifier.weight(1f))
                    }
                }
            }

            // Low-stock alerts, one row per variant at or below its alert level
            if (lowStock.isNotEmpty()) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Warning, contentDescription = null, tint = CrimsonRed, modifier = Modifier.size(18.dp))
                        Spacer(Modifier.size(6.dp))
                        Text(strings.lowStockAlerts, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = CrimsonRed)
                    }
                }
                lowStock.forEach { variant ->
                    item(key = "low_${variant.id}") {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(SoftRed, RoundedCornerShape(10.dp))
                                .clickable { onNavigate(Screen.Inventory.route) }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(productNames[variant.productId] ?: variant.sku, fontWeight = FontWeight.SemiBold, color = TextPrimary, fontSize = 14.sp)
                                Text("${variant.size} / ${variant.color}", color = TextSecondary, fontSize = 12.sp)
                            }
                            Text("${variant.currentStock} left", color = CrimsonRed, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                        }
                    }
                }
            }

            // Recent sales
            item {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(strings.recentSales, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = TextPrimary, modifier = Modifier.weight(1f))
                    TextButton(onClick = { onNavigate(Screen.Reports.route) }) {
                        Text(strings.viewAll, fontSize = 12.sp)
                    }
                }
            }
            if (recentSales.isEmpty()) {
                item {
                    Text("No sales yet", color = TextSecondary, fontSize = 13.sp, modifier = Modifier.padding(8.dp))
                }
            }
            items(
                recentSales.size,
                key = DashboardItemsKey({ (it as SaleEntity).id }, recentSales),
                contentType = DashboardItemsContentType(DashboardItemsDefault, recentSales)
            ) { i -> recentSaleContent(this, i) }
        }
    }

    if (showLogoutDialog) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            title = { Text(strings.confirmLogout) },
            text = { Text(strings.logoutPromptMessage) },
            confirmButton = {
                Button(
                    onClick = {
                        showLogoutDialog = false
                        authRepository.logout()
                        onLogout()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = CrimsonRed)
                ) { Text(strings.confirm) }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog = false }) { Text(strings.cancel) }
            }
        )
    }
}

@Composable
private fun QuickOperationTile(tile: QuickTile, modifier: Modifier, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .height(78.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(tile.icon, contentDescription = null, tint = RoyalNavy, modifier = Modifier.size(24.dp))
        Spacer(Modifier.height(4.dp))
        Text(tile.label, fontSize = 10.sp, lineHeight = 12.sp, textAlign = TextAlign.Center, color = TextPrimary, maxLines = 2)
    }
}

@Composable
private fun SummaryCard(label: String, value: String, accent: Color, modifier: Modifier) {
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(12.dp))
            .border(1.dp, CardBorder, RoundedCornerShape(12.dp))
            .semantics(mergeDescendants = true) {}
            .padding(10.dp)
    ) {
        Text(label, fontSize = 11.sp, color = TextSecondary, maxLines = 1)
        Text(value, fontSize = 17.sp, fontWeight = FontWeight.Bold, color = accent)
    }
}

/** One recent bill: number, customer, time and amount; a tap opens the POS. */
@Composable
fun RecentSaleRow(sale: SaleEntity, onNavigateToPos: () -> Unit) {
    val format = remember { SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .background(Color.White, RoundedCornerShape(10.dp))
            .border(1.dp, CardBorder, RoundedCornerShape(10.dp))
            .clickable(onClick = onNavigateToPos)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(sale.billNumber, fontWeight = FontWeight.Bold, color = TextPrimary, fontSize = 14.sp)
            Text("${sale.customerName} • ${format.format(Date(sale.saleDate))}", color = TextSecondary, fontSize = 12.sp)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text("₹%.2f".format(sale.totalAmount), fontWeight = FontWeight.Bold, color = EmeraldGreen, fontSize = 14.sp)
            Box(modifier = Modifier.padding(top = 2.dp)) {
                Text(sale.paymentMode, color = TextSecondary, fontSize = 11.sp)
            }
        }
    }
}
