/*
 * Renders the reports screen of a shop app. It collects sales, expenses, purchases and the shop
 * profile from repositories as Compose state, derives totals from them on every recomposition, and
 * shows a summary card, a tab row and a list for the chosen tab. The selected tab is a plain
 * string that both the tab row and the when-branches in the list match on, so the two must stay in
 * step. ReportSummaryCard draws one labelled amount row for the Profit & Loss tab. exportSalesCsv
 * writes the current sales list to a CSV file in the app cache on the IO dispatcher and hands it
 * to a share chooser through a FileProvider URI; both export buttons launch it in the screen's
 * coroutine scope. exportFinancialReportPdf draws the summary and the daily sales on an A4 page
 * and writes it to the app's Downloads folder.
 */
package com.example.shopmanger.ui.screens.reports

import android.content.Context
import android.content.Intent
import android.graphics.Color as PdfColor
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.repository.ExpenseRepository
import com.example.shopmanger.data.repository.ProductRepository
import com.example.shopmanger.data.repository.PurchaseRepository
import com.example.shopmanger.data.repository.SaleRepository
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.theme.BorderLight
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import com.example.shopmanger.ui.theme.VibrantOrange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// ═══════════════════════════════════════════════════════════════════════════════
// ReportsScreen
// ═══════════════════════════════════════════════════════════════════════════════

@Composable
fun ReportsScreen(
    saleRepository: SaleRepository,
    productRepository: ProductRepository,
    expenseRepository: ExpenseRepository,
    purchaseRepository: PurchaseRepository,
    onBackClick: () -> Unit
) {
    // Captured once per composition and passed into the export coroutine, which needs it for the
    // cache directory, the FileProvider URI, startActivity and toasts.
    val context = LocalContext.current
    // Scope tied to this composable's place in composition, so export jobs launched from it are
    // cancelled when the screen leaves composition.
    val scope   = rememberCoroutineScope()

    // ── Data ──
    val allSales     = saleRepository.getAllSales().collectAsState(initial = emptyList())
    val sales        by allSales
    // Each flow starts as an empty list, so until the first emission every total below is 0.0 and
    // the list tabs show their empty states or nothing.
    val expenses     by expenseRepository.getAllExpenses().collectAsState(initial = emptyList())
    val purchases    by purchaseRepository.getAllPurchases().collectAsState(initial = emptyList())
    val dbCategories by productRepository.getAllCategories().collectAsState(initial = emptyList())
    val allProducts  by productRepository.allProducts.collectAsState(initial = emptyList())
    // The lines of the loaded sales, read again whenever the sales list changes; with the
    // products and categories they give each line's category for the Category Sales tab.
    val saleItems    by produceState(emptyList<SaleItemEntity>(), sales) {
        value = sales.flatMap { saleRepository.getSaleItems(it.id) }
    }
    val categoryOfItem = saleItems.associate { item ->
        item.id to dbCategories.find { it.id == allProducts.find { p -> p.id == item.productId }?.categoryId }
    }
    // Garment sections (Men's Wear, Women's Wear, …) in the order of the loaded categories, and
    // the sum of the sold lines in each.
    val sections      = dbCategories.map { it.genderSection }.distinct()
    val sectionTotals = sections.associateWith { section ->
        saleItems.filter { categoryOfItem[it.id]?.genderSection == section }.sumOf { it.totalPrice }
    }

    // The shop profile comes from the application-wide instance rather than a parameter, so this
    // screen reads the same profile as the rest of the app.
    val application = ShopApplication.instance
    // collectAsState without an initial value needs a StateFlow, so the current shop name is ready
    // on the first frame for the title, the Profit & Loss card and the export subject.
    val shopProfileState = application.shopProfileRepository.shopProfile.collectAsState()
    val shopProfile by shopProfileState

    // The tab choice is kept as its label string with remember, so it starts at Daily Sales and
    // goes back to it whenever this composable is built from scratch, such as after the activity
    // is recreated.
    var selectedTab by remember { mutableStateOf("Daily Sales") }
    // These labels must match the when-branches in the list exactly; a label with no matching
    // branch would show an empty list.
    val tabs = listOf("Daily Sales", "Monthly Sales", "Category Sales", "Expenses", "Profit & Loss")

    // ── Derived totals ──
    val totalSales    = sales.sumOf { it.totalAmount }
    val totalCogs     = purchases.sumOf { it.totalAmount }
    // Sums every recorded expense regardless of date, so like totalSales it is an all-time figure.
    val totalExpenses = expenses.sumOf { it.amount }
    // Cost of goods is the sum of the recorded purchase invoices
    val grossProfit   = totalSales - totalCogs
    // Net goes negative on a loss. With sales of 10000 and purchases of 6000 the gross is 4000;
    // expenses of 1500 leave 2500, while expenses of 5000 give -1000, shown as -1000.00. The
    // summary card and the Profit & Loss tab both read this value.
    val netProfit     = grossProfit - totalExpenses
    // Sales are keyed by their day, formatted in the default locale and time zone, so two sales on
    // the same local calendar day share a card of the Daily Sales tab and a line of the PDF export.
    // groupBy keeps keys in first-seen order, so both follow the order of the allSales list rather
    // than a date sort.
    val groupedDaily  = sales.groupBy { sale ->
        SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            .format(Date(sale.saleDate))
    }

    // Recomposes whenever any collected flow emits, recomputing the totals above and the grouped
    // lists inside the tab branches.
    Scaffold(
        topBar = {
            AppTopBar(
                title    = "Reports & Analytics",
                subtitle = "${shopProfile.shopName} • Sales & Profit",
                showBack = true,
                onBack   = onBackClick,
                actions  = {
                    IconButton(
                        onClick = { scope.launch { exportSalesCsvFromTopBar(context, allSales, shopProfileState) } }
                    ) {
                        // Icon of the button whose click launches exportSalesCsv with the sales
                        // and shop name current at the click, the same call the Excel/CSV
                        // button makes below; the string is its content description.
                        Icon(Icons.Default.FileDownload, "CSV Export", tint = Color.White)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SurfaceBg)
                .padding(padding)
        ) {
            // ── Summary Row ──────────────────────────────────────────────────
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
                shape     = RoundedCornerShape(14.dp),
                colors    = CardDefaults.cardColors(containerColor = RoyalNavy),
                elevation = CardDefaults.cardElevation(3.dp)
            ) {
                // Summary card body: a gold heading over three equal-width figures for all-time
                // sales, expenses and estimated profit.
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        "FINANCIAL SUMMARY",
                        style = MaterialTheme.typography.labelMedium
                            .copy(
                                color = Color(0xFFFDE68A),
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 1.sp
                            )
                    )

                    Spacer(Modifier.height(10.dp))

                    // Each child Column takes weight 1f, so the three figures split the width
                    // evenly and long amounts ellipsize on one line instead of wrapping.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "Total Sales",
                                color = Color.White.copy(alpha = 0.78f),
                                fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // The format uses the default locale, so the decimal separator follows
                            // the device setting; 1234.5 shows as ₹1234.50 in an English locale.
                            Text(
                                text = "₹%.2f".format(totalSales),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "Shop Expenses",
                                color = Color.White.copy(alpha = 0.78f),
                                fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Expenses are tinted light red and profit light green so both read
                            // against the navy card.
                            Text(
                                text = "₹%.2f".format(totalExpenses),
                                color = Color(0xFFFCA5A5),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                        // The last column aligns to the end so the profit sits flush with the
                        // card's right edge.
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.End
                        ) {
                            Text(
                                text = "Est. Profit",
                                color = Color.White.copy(alpha = 0.78f),
                                fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(
                                text = "₹%.2f".format(netProfit),
                                color = Color(0xFF86EFAC),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
            // ── Reports Segmented Tabs ───────────────────────────────────────
            ScrollableTabRow(
                selectedTabIndex = tabs.indexOf(selectedTab).coerceAtLeast(0),
                containerColor   = Color.White,
                contentColor     = RoyalNavy,
                edgePadding      = 14.dp
            ) {
                // One Tab per label; the row scrolls horizontally, so all five labels stay
                // reachable on narrow screens.
                tabs.forEach { tab ->
                    val isSelected = selectedTab == tab
                    // Tapping only changes selectedTab; the list switches branch on the next
                    // recomposition. The row's selected index is looked up from the same string
                    // and coerced to 0, so an unknown label would highlight the first tab.
                    Tab(
                        selected = isSelected,
                        onClick  = { selectedTab = tab },
                        text     = {
                            Text(
                                tab,
                                fontSize   = 12.sp,
                                fontWeight = if (selectedTab == tab) FontWeight.Bold else FontWeight.Normal
                            )
                        }
                    )
                }
            }

            // ── Tab Content ──────────────────────────────────────────────────
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each branch adds items to the LazyColumn; there is no else branch, so any
                // selectedTab value not listed here adds nothing.
                when (selectedTab) {

                    // ── Daily Sales ──────────────────────────────────────────
                    "Daily Sales" -> {
                        // An empty map means there are no sales at all, because every sale lands
                        // in some day group.
                        if (groupedDaily.isEmpty()) {
                            item {
                                EmptyReportState("No daily sales found", Icons.Default.CalendarToday)
                            }
                        } else {
                            // Destructuring each map entry gives the formatted day label and that
                            // day's sales; the entries are copied into a list because items takes
                            // a List.
                            items(groupedDaily.entries.toList()) { (date, saleList) ->
                                val dailyTotal = saleList.sumOf { it.totalAmount }
                                Card(
                                    modifier  = Modifier.fillMaxWidth(),
                                    shape     = RoundedCornerShape(10.dp),
                                    colors    = CardDefaults.cardColors(containerColor = Color.White),
                                    elevation = CardDefaults.cardElevation(1.dp)
                                ) {
                                    Row(
                                        modifier          = Modifier.padding(14.dp),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Weight plus end padding lets the label column shrink and
                                        // ellipsize, which keeps the amount on the right visible.
                                        Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
                                            Text(date,
                                                fontWeight = FontWeight.Bold,
                                                color      = TextPrimary,
                                                fontSize   = 13.sp,
                                                overflow   = TextOverflow.Ellipsis,
                                                softWrap   = false,
                                                maxLines   = 1)
                                            // The count is the number of sale records grouped
                                            // under that day.
                                            Text("${saleList.size} Invoices Generated",
                                                color    = TextSecondary,
                                                fontSize = 11.sp,
                                                overflow = TextOverflow.Ellipsis,
                                                softWrap = false,
                                                maxLines = 1)
                                        }
                                        Text(
                                            text       = "₹%.2f".format(dailyTotal),
                                            fontWeight = FontWeight.Bold,
                                            color      = RoyalNavy,
                                            fontSize   = 14.sp,
                                            softWrap   = false,
                                            maxLines   = 1
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // ── Monthly Sales ────────────────────────────────────────
                    "Monthly Sales" -> {
                        // Same grouping as the daily tab but keyed by full month name and year,
                        // again in first-seen order.
                        val groupedMonthly = sales.groupBy { sale ->
                            SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                                .format(Date(sale.saleDate))
                        }

                        // There is no empty-state item here: with no sales this branch adds
                        // nothing and the list stays blank.
                        items(
                            items = groupedMonthly.entries.toList()
                        ) { (month, saleList) ->
                            val monthlyTotal = saleList.sumOf { it.totalAmount }
                            // Per-month figures come from the purchases and expenses dated in the
                            // same month: sales of 10000, purchases of 6000 and expenses of 1500
                            // show gross 4000, expenses 1500 and net 2500.
                            val monthFormat  = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                            val grossProfit  = monthlyTotal - purchases
                                .filter { monthFormat.format(Date(it.purchaseDate)) == month }
                                .sumOf { it.totalAmount }
                            val expense      = expenses
                                .filter { monthFormat.format(Date(it.expenseDate)) == month }
                                .sumOf { it.amount }
                            // The net goes negative on a loss, like the all-time figure.
                            val netProfit    = grossProfit - expense

                            Card(
                                modifier  = Modifier.fillMaxWidth(),
                                shape     = RoundedCornerShape(10.dp),
                                colors    = CardDefaults.cardColors(containerColor = Color.White),
                                elevation = CardDefaults.cardElevation(1.dp)
                            ) {
                                // Card body: a header row with month, sale count and total, then a
                                // divider, then the three-way profit breakdown.
                                Column(modifier = Modifier.padding(14.dp)) {
                                    Row(
                                        verticalAlignment     = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(month,
                                                fontWeight = FontWeight.Bold,
                                                color      = RoyalNavy,
                                                fontSize   = 13.sp,
                                                overflow   = TextOverflow.Ellipsis,
                                                softWrap   = false,
                                                maxLines   = 1)
                                            Text("${saleList.size} sales",
                                                color    = TextSecondary,
                                                fontSize = 11.sp,
                                                overflow = TextOverflow.Ellipsis,
                                                softWrap = false,
                                                maxLines = 1)
                                        }
                                        Text(
                                            text       = "₹%.2f".format(monthlyTotal),
                                            fontWeight = FontWeight.Bold,
                                            color      = Color.Black,
                                            fontSize   = 16.sp,
                                            softWrap   = false,
                                            maxLines   = 1
                                        )
                                    }

                                    // Spacers on both sides of the divider give equal 8 dp gaps.
                                    Spacer(Modifier.height(8.dp))
                                    HorizontalDivider(color = BorderLight)
                                    Spacer(Modifier.height(8.dp))

                                    // Three equal-weight texts at 10 sp share the row and
                                    // ellipsize on narrow screens rather than wrapping to a second
                                    // line.
                                    Row(modifier = Modifier.fillMaxWidth()) {
                                        Text(
                                            modifier = Modifier.weight(1f),
                                            text = "📈 Gross Profit: ₹%.2f".format(grossProfit),
                                            fontSize = 10.sp,
                                            color = EmeraldGreen,
                                            overflow = TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1
                                        )
                                        Text(
                                            modifier = Modifier.weight(1f),
                                            text = "📉 Expenses: ₹%.2f".format(expense),
                                            fontSize = 10.sp,
                                            color = CrimsonRed,
                                            overflow = TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1
                                        )
                                        Text(
                                            modifier = Modifier.weight(1f),
                                            text = "💰 Net: ₹%.2f".format(netProfit),
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = EmeraldGreen,
                                            overflow = TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // ── Category Sales ───────────────────────────────────────
                    "Category Sales" -> {
                        // The garment sections of the loaded categories drive this tab.
                        // Each section's amount is the sum of its sold lines, and its share is
                        // that amount over all-time sales.
                        items(sections) { catName ->
                            val catTotal = sectionTotals[catName] ?: 0.0
                            val catPercent =
                                if (totalSales > 0) catTotal / totalSales else 0.0

                            Card(
                                modifier  = Modifier.fillMaxWidth(),
                                shape     = RoundedCornerShape(10.dp),
                                colors    = CardDefaults.cardColors(containerColor = Color.White),
                                elevation = CardDefaults.cardElevation(1.dp)
                            ) {
                                Column(modifier = Modifier.padding(14.dp)) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        // Weight with end padding lets the name ellipsize before
                                        // it can crowd the amount.
                                        Text(
                                            catName,
                                            fontWeight = FontWeight.Bold,
                                            color = TextPrimary,
                                            fontSize = 12.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1,
                                            modifier = Modifier
                                                .weight(1f)
                                                .padding(end = 8.dp)
                                        )
                                        Text(
                                            text = "₹%.2f Sales".format(catTotal),
                                            fontSize = 12.sp,
                                            color = RoyalNavy,
                                            fontWeight = FontWeight.Bold,
                                            softWrap = false,
                                            maxLines = 1
                                        )
                                    }
                                    Spacer(Modifier.height(6.dp))
                                    // The bar uses the same share as a float.
                                    LinearProgressIndicator(
                                        progress = { catPercent.toFloat() },
                                        modifier = Modifier.fillMaxWidth().height(5.dp),
                                        color = VibrantOrange,
                                        trackColor = Color(0xFFEEEEEE)
                                    )
                                }
                            }
                        }
                        // One card per category with sales: the bills holding its lines.
                        val categoryBills = dbCategories.map { cat ->
                            java.util.AbstractMap.SimpleEntry(cat.name, sales.filter { sale ->
                                saleItems.any { it.saleId == sale.id && categoryOfItem[it.id]?.id == cat.id }
                            })
                        }.filter { it.value.isNotEmpty() }
                        items(categoryBills.size, contentType = ReportsCategoryBillsContentType(ReportsCategoryBillsDefaultContentType, categoryBills)) {
                            ReportsCategoryTotalsItem(categoryBills)(this, it)
                        }
                    }

                    // ── Expenses ─────────────────────────────────────────────
                    "Expenses" -> {
                        // Unlike the sales tabs, this list is ungrouped: one card per expense, in
                        // repository order.
                        if (expenses.isEmpty()) {
                            item {
                                EmptyReportState("No shop expenses recorded", Icons.Default.VolunteerActivism)
                            }
                        } else {
                            // The collected expenses value is already a List, so it is passed in
                            // directly.
                            items(
                                items = expenses
                            ) { expense ->
                                Card(
                                    modifier  = Modifier.fillMaxWidth(),
                                    shape     = RoundedCornerShape(10.dp),
                                    colors    = CardDefaults.cardColors(containerColor = Color.White),
                                    elevation = CardDefaults.cardElevation(1.dp)
                                ) {
                                    Row(
                                        modifier          = Modifier.padding(14.dp),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
                                            Text(expense.title,
                                                fontWeight = FontWeight.Bold,
                                                color      = TextPrimary,
                                                fontSize   = 13.sp,
                                                overflow   = TextOverflow.Ellipsis,
                                                softWrap   = false,
                                                maxLines   = 1)
                                            // The category's name is turned into a readable label;
                                            // for example SHOP_RENT becomes shop rent and then
                                            // Shop rent. It is followed by the day and short month
                                            // of the expense date, without the year.
                                            Text(
                                                text = expense.category
                                                    .replace("_", " ")
                                                    .lowercase()
                                                    .replaceFirstChar { it.uppercase() } +
                                                    " • ${SimpleDateFormat("dd MMM", Locale.getDefault()).format(Date(expense.expenseDate))}",
                                                color    = TextSecondary,
                                                fontSize = 11.sp,
                                                overflow = TextOverflow.Ellipsis,
                                                softWrap = false,
                                                maxLines = 1
                                            )
                                        }
                                        // Expense amounts are shown in red to mark money going
                                        // out.
                                        Text(
                                            text       = "₹%.2f".format(expense.amount),
                                            fontWeight = FontWeight.Bold,
                                            color      = CrimsonRed,
                                            fontSize   = 14.sp,
                                            softWrap   = false,
                                            maxLines   = 1
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // ── Profit & Loss ────────────────────────────────────────
                    "Profit & Loss" -> {
                        // Profit & Loss shows four fixed cards, the sales split by garment section
                        // after the first. COGS is the purchases total used for grossProfit, so the
                        // cards add up: sales 10000, COGS 6000 and expenses
                        // 1500 leave 2500. When expenses exceed the gross, the net shows the
                        // negative difference.
                        item {
                            ReportSummaryCard("Total Gross Sales", "All revenue received",
                                totalSales, RoyalNavy)
                        }
                        items(sections.size, contentType = ReportsGarmentSectionsContentType(ReportsGarmentSectionsDefaultContentType, sections)) {
                            ReportsGarmentSectionItem(sections, sectionTotals)(this, it)
                        }
                        item {
                            ReportSummaryCard("Cost of Goods Sold (COGS)",
                                "Wholesale procurement cost",
                                totalCogs, CrimsonRed)
                        }
                        item {
                            ReportSummaryCard("Operating Shop Expenses",
                                "Rent, Power, Wages, Tea/Snacks",
                                totalExpenses, CrimsonRed)
                        }
                        item {
                            // Uses the netProfit from the top of the screen, the same
                            // value the summary card shows.
                            ReportSummaryCard("Net Estimated Profit",
                                "Net earnings for ${shopProfile.shopName}",
                                netProfit, EmeraldGreen)
                        }
                    }
                }
            }

            // ── PDF & CSV Export Bar ─────────────────────────────────────────
            Surface(
                modifier       = Modifier.fillMaxWidth().navigationBarsPadding(),
                color          = Color.White,
                shadowElevation = 4.dp
            ) {
                // Bottom bar with two half-width buttons; navigationBarsPadding on the surrounding
                // surface keeps them clear of the system navigation bar.
                Row(
                    modifier          = Modifier.fillMaxWidth().padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Launches the export in the screen scope; exportSalesCsv switches to IO
                    // itself, so the click handler returns at once.
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                                exportSalesCsvFromExportBar(context, allSales, shopProfileState)
                            }
                        },
                        modifier       = Modifier.weight(1f),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp)
                    ) {
                        // The content description is null because the text label next to the icon
                        // already names the action.
                        Icon(Icons.Default.GridOn, null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("Excel/CSV",
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            softWrap = false,
                            maxLines = 1)
                    }

                    // Writes the figures on screen to a PDF in the app's Downloads folder; the
                    // toast follows the file, and a failure shows its message instead.
                    Button(
                        onClick = {
                            scope.launch {
                                try {
                                    exportFinancialReportPdf(context, groupedDaily, shopProfile.shopName,
                                        totalSales, totalExpenses, netProfit)
                                    Toast.makeText(context,
                                        "Full PDF Financial Report exported to Downloads!",
                                        Toast.LENGTH_SHORT).show()
                                } catch (e: Exception) {
                                    showExportError(context, e)
                                }
                            }
                        },
                        modifier       = Modifier.weight(1f),
                        colors         = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp)
                    ) {
                        Icon(Icons.Default.PictureAsPdf, null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("Export PDF",
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            softWrap = false,
                            maxLines = 1)
                    }
                }
            }
        }
    }
}

// ─── Report Summary Card ──────────────────────────────────────────────────────

@Composable
fun ReportSummaryCard(
    title:    String,
    subtitle: String,
    value:    Double,
    color:    Color
) {
    // ReportSummaryCard: a white card with a bold title and a one-line subtitle on the left, and
    // the amount in the caller's colour on the right.
    Card(
        modifier  = Modifier.fillMaxWidth(),
        shape     = RoundedCornerShape(10.dp),
        colors    = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(1.dp)
    ) {
        Row(
            modifier          = Modifier.fillMaxWidth().padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text column takes the leftover width and ellipsizes, so long titles such as the
            // COGS label shrink before the amount does.
            Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
                Text(title,
                    color      = TextPrimary,
                    fontSize   = 13.sp,
                    fontWeight = FontWeight.Bold,
                    overflow   = TextOverflow.Ellipsis,
                    maxLines   = 1)
                Text(subtitle,
                    color    = TextSecondary,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
            }
            // Two decimals with a rupee sign, formatted in the default locale like the rest of the
            // screen. The value is shown as given, so a negative amount would print with a minus
            // sign.
            Text(
                text       = "₹%.2f".format(value),
                color      = color,
                fontSize   = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines   = 1
            )
        }
    }
}

// ─── CSV Export ───────────────────────────────────────────────────────────────

suspend fun exportSalesCsv(
    context:   Context,
    sales:     List<SaleEntity>,
    shopName:  String = "Shop"
) {
    // The whole body runs on Dispatchers.IO, so file writing stays off the main thread. Any
    // exception inside is caught and reported with a toast instead of reaching the caller's
    // coroutine. shopName defaults to Shop and only feeds the share subject.
    withContext(Dispatchers.IO) {
        try {
            // Files go in a reports folder under the app's cache directory, which the FileProvider
            // path configuration must expose for getUriForFile to succeed.
            val reportsDir = File(context.cacheDir, "reports")
            // mkdirs creates the folder on the first export; if it cannot be created, FileWriter
            // throws below and the catch reports it.
            if (!reportsDir.exists()) reportsDir.mkdirs()
            // The millisecond timestamp gives each export its own name, in the form
            // sales_report_<millis>.csv, so a new export does not overwrite a file an earlier
            // share target may still be reading.
            val file   = File(reportsDir, "sales_report_${System.currentTimeMillis()}.csv")
            // FileWriter uses the platform default charset, which on Android is UTF-8, so
            // non-Latin customer names keep their characters.
            val writer = FileWriter(file)

            // Columns: billNumber, customerName, customerPhone, saleDate, paymentMode,
            //          subtotal, discountAmount, taxAmount, totalAmount
            writer.append("Bill Number,Customer Name,Customer Phone,Date,Payment Mode,Subtotal,Discount,Tax,Total Amount\n")

            // One formatter is built before the loop and reused for every row; dates use a
            // year-first, 24-hour form in the default time zone.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // One line per sale, in list order; an empty list still yields a file containing only
            // the header.
            sales.forEach { sale ->
                // Quotes inside the quoted name field are doubled per CSV rules
                val escapedName = sale.customerName.toString().replace("\"", "\"\"")
                // Only the name is wrapped in quotes; the other eight fields are written in their
                // default string form, joined by commas in the same order as the header.
                writer.append(
                    "${sale.billNumber}," +
                            "\"${escapedName}\"," +
                            "${sale.customerPhone}," +
                            "${formatter.format(Date(sale.saleDate))}," +
                            "${sale.paymentMode}," +
                            "${sale.subtotal}," +
                            "${sale.discountAmount}," +
                            "${sale.taxAmount}," +
                            "${sale.totalAmount}\n"
                )
            }
            // Flushing and closing finish the file before its URI is shared, so the receiving app
            // reads the complete contents.
            writer.flush()
            writer.close()

            // The authority must equal the one declared for the FileProvider in the manifest,
            // package name plus .fileprovider; a mismatch throws and lands in the catch.
            val uri = FileProvider.getUriForFile(
                context, "${context.packageName}.fileprovider", file
            )
            // ACTION_SEND with EXTRA_STREAM shares the file as an attachment, and the text/csv
            // type lets the chooser offer apps that handle that type.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/csv"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, "$shopName - Sales Report CSV")
                // Grants the receiving app temporary read access to the content URI; without it,
                // the target could not open a file in this app's private cache.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Wrapping the intent in a chooser makes the user pick a target app each time.
            val chooser = Intent.createChooser(shareIntent, "Share Sales Report CSV")
            // NEW_TASK lets startActivity succeed when the context is not an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            // Toasts are posted from the Main dispatcher. The exception message is appended, and
            // if it is null the template prints the word null.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "Failed to export CSV: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

// ─── PDF Export ───────────────────────────────────────────────────────────────

/**
 * Draws the financial report on one A4 page (595x842 points) as PdfInvoiceGenerator draws its
 * invoice: the shop name and date in the indigo header band, the FINANCIAL SUMMARY figures, then
 * one line per day of the Daily Sales tab's groups ([dailySales]). The file goes
 * to the app's Downloads folder; any failure is thrown to the caller.
 */
suspend fun exportFinancialReportPdf(
    context:       Context,
    dailySales:    Map<String, List<SaleEntity>>,
    shopName:      String,
    totalSales:    Double,
    totalExpenses: Double,
    netProfit:     Double
): File = withContext(Dispatchers.IO) {
    val pdfDocument = PdfDocument()
    try {
        val page   = pdfDocument.startPage(PdfDocument.PageInfo.Builder(595, 842, 1).create())
        val canvas = page.canvas
        val paint  = Paint().apply { isAntiAlias = true }
        val bold   = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        val normal = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

        paint.color = PdfColor.parseColor("#1A237E")
        canvas.drawRect(30f, 50f, 565f, 130f, paint)
        paint.color = PdfColor.WHITE
        paint.textSize = 22f
        paint.typeface = bold
        canvas.drawText(shopName.uppercase(), 50f, 84f, paint)
        paint.textSize = 10f
        paint.typeface = normal
        val now = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(Date())
        canvas.drawText("Financial Report • $now", 50f, 102f, paint)

        // Label on the left, amount on the right, 18 points a line.
        var currentY = 160f
        fun heading(text: String) {
            paint.color = PdfColor.BLACK
            paint.textSize = 12f
            paint.typeface = bold
            canvas.drawText(text, 50f, currentY, paint)
            paint.textSize = 11f
            paint.typeface = normal
            currentY += 20f
        }
        fun line(label: String, amount: Double) {
            canvas.drawText(label, 50f, currentY, paint)
            canvas.drawText(String.format("₹%.2f", amount), 490f, currentY, paint)
            currentY += 18f
        }
        heading("FINANCIAL SUMMARY")
        line("Total Sales", totalSales)
        line("Shop Expenses", totalExpenses)
        line("Est. Profit", netProfit)
        currentY += 16f
        heading("DAILY SALES")
        dailySales.forEach { (date, saleList) ->
            line("$date • ${saleList.size} Invoices Generated", saleList.sumOf { it.totalAmount })
        }
        pdfDocument.finishPage(page)

        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "Financial_Report_${System.currentTimeMillis()}.pdf")
        FileOutputStream(file).use { pdfDocument.writeTo(it) }
        file
    } finally {
        pdfDocument.close()
    }
}
