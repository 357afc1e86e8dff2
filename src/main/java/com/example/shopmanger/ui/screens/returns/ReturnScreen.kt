/*
 * Lets staff look up an earlier sale by its bill number, choose how many of each sold line to take
 * back, pick a reason and a stock action, and record one return for the chosen lines, with a log of
 * past returns below. All screen state lives in remembered Compose state inside this one
 * composable. A search fills the selected bill and its lines, and the plus and minus buttons fill
 * a map of return quantities keyed by item id. The submit list and refund total are rebuilt from
 * these on every recomposition. Submitting calls the return repository once, and the log
 * redraws whenever the repository's returns flow emits.
 */
package com.example.shopmanger.ui.screens.returns

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.repository.ReturnRepository
import com.example.shopmanger.data.repository.SaleRepository
import com.example.shopmanger.domain.model.ReturnAction
import com.example.shopmanger.domain.model.ReturnReason
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.theme.CardBorder
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.DeepIndigo
import com.example.shopmanger.ui.theme.LightIndigo
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SurfaceBg
import com.example.shopmanger.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Both repositories are passed in, while the shop profile comes from the application singleton.
 * currentUser is the signed-in user and may be null; in that case every return recorded here carries no
 * processedBy.
 */
@Composable
fun ReturnRefundScreen(
    saleRepository: SaleRepository,
    returnRepository: ReturnRepository,
    currentUser: UserEntity?,
    onBackClick: () -> Unit
) {
    // Read once per composition and captured by the click handlers and coroutines that show
    // toasts.
    val context = LocalContext.current
    // This scope is bound to the composable, so the search and submit coroutines launched from it
    // are cancelled when the screen leaves composition; they run on Main, so toasts and state
    // changes after a suspend call run on the main thread.
    val coroutineScope = rememberCoroutineScope { Dispatchers.Main }

    // Get real data from repository
    val returns by returnRepository.getAllReturns().collectAsState(initial = emptyList())
    // collectAsState with no initial value is the StateFlow overload, so the shop name in the top
    // bar comes from the flow's current value on the first frame.
    val shopProfile by ShopApplication.instance.shopProfileRepository.shopProfile.collectAsState()

    // State
    var billNumberQuery by remember { mutableStateOf("") }
    // Stays null until a search emits a matching sale, and decides whether the whole bill card is
    // rendered.
    var selectedBill by remember { mutableStateOf<SaleEntity?>(null) }
    // Holds the lines of the selected bill and is replaced on each search that finds a bill; the
    // return quantity map uses the same item ids as keys.
    var billItems by remember { mutableStateOf<List<SaleItemEntity>>(emptyList()) }
    // Set when a search starts and cleared when the lookup returns; while true, the search
    // button is disabled.
    var isSearching by remember { mutableStateOf(false) }

    // Starts with a preset choice, so a submission always has a reason; the reason chips only ever
    // set another one.
    val returnReasonState = remember { mutableStateOf<ReturnReason?>(ReturnReason.SIZE_MISMATCH) }
    var returnReason by returnReasonState
    // Starts with a preset choice, as the reason does, and is applied to every line of a
    // submission.
    var returnAction by remember { mutableStateOf(ReturnAction.RESTOCK) }

    // Map to track return quantities for each selected item
    var selectedReturnQuantities by remember { mutableStateOf<Map<String, Int>>(emptyMap()) }
    // True from the submit tap until the processReturn call of that submission has returned; the
    // submit button stays disabled meanwhile.
    var isSubmitting by remember { mutableStateOf(false) }

    // The body is one LazyColumn holding the search card, the bill card (only when a bill is
    // selected), the log heading and the log entries.
    Scaffold(
        topBar = {
            AppTopBar(
                title = "Returns & Exchanges",
                subtitle = "${shopProfile.shopName} • Customer Returns",
                showBack = true,
                onBack = onBackClick
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(SurfaceBg)
                .padding(paddingValues)
                .imePadding()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Search original bill
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    Column(modifier = Modifier.padding(14.dp)) {
                        Text(
                            text = "Search Original Sale Bill",
                            fontWeight = FontWeight.Bold,
                            fontSize = 14.sp,
                            color = RoyalNavy
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Whatever is typed is stored and later passed to the lookup
                            // trimmed, with no case change.
                            OutlinedTextField(
                                value = billNumberQuery,
                                onValueChange = { billNumberQuery = it },
                                modifier = Modifier.weight(1f),
                                placeholder = ComposableSingletonsReturnScreen.billNumberPlaceholder,
                                singleLine = true
                            )
                            // Input that is empty or only whitespace leaves the handler before any
                            // state changes. Any other text starts a lookup.
                            Button(
                                onClick = {
                                    if (billNumberQuery.isBlank()) return@Button
                                    isSearching = true
                                    coroutineScope.launch {
                                        // A sale found replaces the earlier selection.
                                        saleRepository.getSaleByBillNumber(billNumberQuery.trim())
                                            .let { sale ->
                                                if (sale != null) {
                                                    // Set before the items arrive, so the bill card can
                                                    // render its header while billItems still holds the
                                                    // previous bill's lines.
                                                    selectedBill = sale
                                                    saleRepository.getSaleItems(sale.id)
                                                        .let { items ->
                                                            billItems = items
                                                            // Quantities chosen for an earlier bill are dropped
                                                            // whenever fresh lines arrive, so no stale ids carry
                                                            // over into the new selection.
                                                            selectedReturnQuantities = emptyMap()
                                                            isSearching = false
                                                        }
                                                } else {
                                                    // A null sale means nothing matched. Any previously
                                                    // selected bill and its lines stay on screen as they
                                                    // were.
                                                    Toast.makeText(context, "Bill not found!", Toast.LENGTH_SHORT).show()
                                                    isSearching = false
                                                }
                                            }
                                    }
                                },
                                enabled = !isSearching,
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp)
                            ) {
                                ComposableSingletonsReturnScreen.findButtonLabel(this)
                            }
                        }
                    }
                }
            }

            // Selected bill details
            val bill = selectedBill
            if (bill != null) {
                // The item reads the bill captured here, so a recomposition of the item after
                // selectedBill is cleared, before the list drops the item, still has a bill.
                item {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
                    ) {
                        Column(modifier = Modifier.padding(14.dp)) {
                            Text(
                                text = "Original Invoice: ${bill.billNumber}",
                                fontWeight = FontWeight.Bold,
                                fontSize = 15.sp,
                                color = RoyalNavy
                            )
                            // Kotlin's String.format applies the device's default locale, so the
                            // decimal separator of the total follows the device settings.
                            Text(
                                text = "Customer: ${bill.customerName} • Total Paid: ₹%.2f".format(bill.totalAmount),
                                color = TextSecondary,
                                fontSize = 12.sp
                            )

                            Spacer(modifier = Modifier.height(14.dp))
                            Text("Select Items to Return / Refund:", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                            Spacer(modifier = Modifier.height(8.dp))

                            // List of items in bill
                            billItems.forEach { item ->
                                val qty = selectedReturnQuantities[item.id] ?: 0

                                // One row per sold line. The number shown between the buttons
                                // comes from the map and is 0 for lines that were never touched.
                                Surface(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 4.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    color = LightIndigo
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.SpaceBetween
                                    ) {
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(item.productName, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                            Text(
                                                text = "Size: ${item.size} • Color: ${item.color} • ₹%.2f/pc".format(item.unitPrice),
                                                fontSize = 11.sp,
                                                color = TextSecondary
                                            )
                                            Text(
                                                text = "Sold Qty: ${item.quantity}",
                                                fontSize = 10.sp,
                                                color = DeepIndigo
                                            )
                                        }

                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            IconButton(
                                                onClick = {
                                                    val current = selectedReturnQuantities[item.id] ?: 0
                                                    if (current > 0) {
                                                        // The decrement stops at 0. Adding a pair builds a
                                                        // new map, and assigning it to the state triggers
                                                        // recomposition. Entries at 0 remain in the map but
                                                        // are dropped from selectedList.
                                                        selectedReturnQuantities = selectedReturnQuantities + (item.id to (current - 1))
                                                    }
                                                },
                                                modifier = Modifier.size(28.dp)
                                            ) {
                                                ComposableSingletonsReturnScreen.decrementIcon()
                                            }
                                            Text(
                                                "$qty",
                                                fontWeight = FontWeight.Bold,
                                                modifier = Modifier.padding(horizontal = 6.dp)
                                            )
                                            IconButton(
                                                onClick = {
                                                    val current = selectedReturnQuantities[item.id] ?: 0
                                                    if (current < item.quantity) {
                                                        // The increment is capped at this line's sold
                                                        // quantity. For example, with quantity 3 and current
                                                        // 2, one tap sets 3 and later taps do nothing.
                                                        selectedReturnQuantities = selectedReturnQuantities + (item.id to (current + 1))
                                                    }
                                                },
                                                modifier = Modifier.size(28.dp)
                                            ) {
                                                ComposableSingletonsReturnScreen.incrementIcon()
                                            }
                                        }
                                    }
                                }
                            }

                            Spacer(modifier = Modifier.height(12.dp))
                            Text("Return Reason:", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                            Spacer(modifier = Modifier.height(4.dp))
                            LazyRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // One chip per ReturnReason constant, in declaration order.
                                // Tapping a chip makes it the single selected reason.
                                val reasons = ReturnReason.values()
                                items(reasons.size, contentType = ReturnRefundArrayContentTypeLambda(ReturnRefundArrayDefaultContentType, arrayOf<Any?>(*reasons))) {
                                    ReturnReasonChipItemContent(reasons, returnReasonState)(this, it)
                                }
                            }

                            Spacer(modifier = Modifier.height(8.dp))
                            Text("Stock Action:", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                            Spacer(modifier = Modifier.height(4.dp))
                            LazyRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // The stock action chips are listed by hand, one for RESTOCK and
                                // one for DAMAGED, each setting returnAction directly.
                                item {
                                    FilterChip(
                                        selected = returnAction == ReturnAction.RESTOCK,
                                        onClick = { returnAction = ReturnAction.RESTOCK },
                                        label = ComposableSingletonsReturnScreen.restockChipLabel
                                    )
                                }
                                item {
                                    FilterChip(
                                        selected = returnAction == ReturnAction.DAMAGED,
                                        onClick = { returnAction = ReturnAction.DAMAGED },
                                        label = ComposableSingletonsReturnScreen.damagedChipLabel
                                    )
                                }
                            }

                            Spacer(modifier = Modifier.height(14.dp))
                            // Items with a positive return quantity, paired with that quantity
                            val selectedList = billItems.mapNotNull { item ->
                                val qty = selectedReturnQuantities[item.id] ?: 0
                                if (qty > 0) Pair(item, qty) else null
                            }

                            // Sums what was paid for the returned pieces over the selected lines
                            // (refundFor). For example, 2 pieces at 250.0 plus 1 piece at 100.0
                            // with no discount gives 600.0, shown as ₹600.00.
                            val refundTotal = selectedList.sumOf { (srcItem, retQty) -> returnRepository.refundFor(bill, srcItem, retQty) }

                            HorizontalDivider(color = CardBorder)
                            Spacer(modifier = Modifier.height(8.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Text("Refund Amount:", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                                Text(
                                    "₹%.2f".format(refundTotal),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 16.sp,
                                    color = CrimsonRed
                                )
                            }

                            Spacer(modifier = Modifier.height(14.dp))
                            // The button is enabled only when nothing is being submitted and at
                            // least one line has a positive quantity. The empty check inside the
                            // handler shows a toast if it ever runs with nothing selected.
                            Button(
                                onClick = {
                                    if (selectedList.isEmpty()) {
                                        Toast.makeText(context, "Select at least 1 item to return", Toast.LENGTH_SHORT).show()
                                        return@Button
                                    }
                                    isSubmitting = true
                                    coroutineScope.launch {
                                        // Read when the coroutine starts. The button only exists
                                        // while the card is shown, and the card is shown only
                                        // while a bill is selected.
                                        val sale = selectedBill!!
                                        // Starts true and is set to false when the return fails.
                                        var overallSuccess = true

                                        // One call records the return of all selected lines. The
                                        // stored refundAmount is the same refundFor sum used for
                                        // refundTotal. The repository throws on failure.
                                        val res = try {
                                            returnRepository.processReturn(sale, selectedList, returnReason!!, returnAction, currentUser)
                                        } catch (e: Exception) {
                                            Result.failure(e)
                                        }
                                        if (res.isFailure) {
                                            overallSuccess = false
                                        }

                                        // Cleared once, after the call has returned, whether
                                        // it succeeded or not, which enables the submit button
                                        // again.
                                        isSubmitting = false
                                        if (overallSuccess) {
                                            Toast.makeText(context, "Return processed & refund initiated successfully!", Toast.LENGTH_SHORT).show()
                                            // Clearing the bill removes the whole card. The
                                            // quantity map is kept, but the next search that
                                            // returns lines clears it.
                                            selectedBill = null
                                            billItems = emptyList()
                                            billNumberQuery = ""
                                        } else {
                                            // On any failure the bill, its lines, the quantities
                                            // and the query all stay as they were.
                                            Toast.makeText(context, "Some or all items failed to process. Check stock inventory.", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(48.dp),
                                enabled = !isSubmitting && selectedList.isNotEmpty(),
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = CrimsonRed)
                            ) {
                                Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(18.dp))
                                Spacer(modifier = Modifier.width(8.dp))
                                ComposableSingletonsReturnScreen.confirmReturnLabel(this)
                            }
                        }
                    }
                }
            }

            // List of processing history
            item {
                ComposableSingletonsReturnScreen.historyHeading(this)
                Spacer(modifier = Modifier.height(8.dp))
            }

            // The empty message also appears on the first frame, because the returns flow is
            // collected with an empty initial list until it emits.
            if (returns.isEmpty()) {
                item(content = ComposableSingletonsReturnScreen.emptyHistoryCard)
            } else {
                // One card per stored return, in the order the repository flow emits them.
                items(returns.size, contentType = ReturnRefundContentTypeLambda(ReturnRefundDefaultContentType, returns)) {
                    ReturnRefundItemContent(returns)(this, it)
                }
            }
        }
    }
}
