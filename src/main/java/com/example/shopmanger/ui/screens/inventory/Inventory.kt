/*
 * The inventory screen, built from the pieces of this folder: a category filter and expandable
 * product rows with their variants, the "Add Stock" dialog (addOrUpdateStock), "Edit"
 * (saveProductUpdate), delete with confirmation (deleteProductAndNotify), "Adjust"
 * (saveStockAdjustment) and the stock movement history, whose SALE rows can share the bill PDF
 * (shareStockMovementPdf). Stock and price changes are offered to the Admin role only; the
 * shop-saler sees the "restricted to Admin" notice instead. Saves run in a coroutine scope on Dispatchers.Main,
 * so their toasts and state changes run on the main thread whatever dispatcher the composition has.
 */
package com.example.shopmanger.ui.screens.inventory

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.example.shopmanger.data.auth.AdminSecurityManager
import com.example.shopmanger.data.auth.AppUserRole
import com.example.shopmanger.data.local.entity.CategoryEntity
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.local.entity.StockMovementEntity
import com.example.shopmanger.data.repository.InventoryRepository
import com.example.shopmanger.data.repository.ProductRepository
import com.example.shopmanger.data.repository.SaleRepository
import com.example.shopmanger.data.repository.ShopProfileRepository
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.screens.inventory.`ComposableSingletons$InventoryScreenKt` as S
import com.example.shopmanger.ui.screens.products.addVariantIcon
import com.example.shopmanger.ui.theme.CardBorder
import com.example.shopmanger.ui.theme.CrimsonRed
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.SoftAmber
import com.example.shopmanger.ui.theme.TextPrimary
import com.example.shopmanger.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sentinel name for the first filter chip. While the selected name equals it, the category test in
 * the filter is skipped, so choosing a real category whose name is "All" also shows every product.
 */
private const val ALL_CATEGORIES = "All"
/**
 * Preset sizes shown as chips under the size field of the add-stock dialog. They are plain
 * strings, so letter sizes and waist sizes are compared as text wherever variants are sorted.
 */
private val stockSizes = listOf("S", "M", "L", "XL", "XXL", "28", "30", "32", "34", "36", "Free")
/**
 * Preset colour names shown as chips under the colour field of the add-stock dialog. The field
 * itself is free text, so other colours can still be typed.
 */
private val stockColours = listOf("Black", "White", "Blue", "Red", "Green", "Grey", "Pink", "Yellow")

/**
 * Every piece of screen state lives in remembered holders here. Rows and buttons get lambdas that
 * write into those holders. The dialogs after the Scaffold are composed only while their holder is
 * set, so each dialog is closed by clearing its own holder.
 */
@Composable
fun InventoryScreen(
    productRepository: ProductRepository,
    inventoryRepository: InventoryRepository,
    saleRepository: SaleRepository,
    shopProfileRepository: ShopProfileRepository,
    adminSecurityManager: AdminSecurityManager,
    onBack: () -> Unit,
) {
    val strings = LanguageManager.strings
    val context = LocalContext.current
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Each flow is wrapped in remember, so its repository call runs once for the screen instead of
    // on every recomposition. Until the first emission all four lists are empty, so the product
    // tab briefly shows its empty-list item.
    val products by remember { productRepository.allProducts }.collectAsState(emptyList())
    val categories by remember { productRepository.getAllCategories() }.collectAsState(emptyList())
    val variants by remember { inventoryRepository.getAllVariants() }.collectAsState(emptyList())
    val movements by remember { inventoryRepository.getRecentStockMovements() }.collectAsState(emptyList())
    // No initial value is given, so the profile is read from a state flow's current value. The QR
    // flag on the next line is kept as a State object instead of being delegated, because the PDF
    // share call receives the State itself.
    val shopProfile by shopProfileRepository.shopProfile.collectAsState()
    val showQrOnBill = shopProfileRepository.showQrOnBill.collectAsState()
    // The role is observed, so isAdmin is recomputed when it changes. The floating button, row
    // actions and amber notice then switch without leaving the screen.
    val role by adminSecurityManager.currentRole.collectAsState()
    val isAdmin = role == AppUserRole.ADMIN

    // Tab index: 0 is the searchable product list and 1 is the stock movement history; the
    // floating button and search only exist for 0.
    val selectedTab = remember { mutableStateOf(0) }
    val query = remember { mutableStateOf("") }
    val selectedCategoryNameState = remember { mutableStateOf(ALL_CATEGORIES) }
    // Holds a single product id, so isExpanded is true only for rows whose id equals it; null
    // means every row is collapsed.
    val expandedProductIdState = remember { mutableStateOf<String?>(null) }
    // Product handed to the add-stock dialog. Null opens it in new-product mode, because the
    // dialog picks its existing/new chip from whether this is null.
    val preselectedProductForStockState = remember { mutableStateOf<ProductEntity?>(null) }
    val showAddStockDialogState = remember { mutableStateOf(false) }
    val productToEditState = remember { mutableStateOf<ProductEntity?>(null) }
    val productToDeleteState = remember { mutableStateOf<ProductEntity?>(null) }
    val variantToAdjustState = remember { mutableStateOf<ProductVariantEntity?>(null) }
    val selectedMovementState = remember { mutableStateOf<StockMovementEntity?>(null) }
    // True while a bill PDF is being prepared. It disables the share button so repeated taps don't
    // start overlapping shares.
    val isSharingPdf = remember { mutableStateOf(false) }
    // Items of the bill most recently loaded for sharing. The share call receives them as state
    // along with the sale.
    val saleItems = remember { mutableStateOf<List<SaleItemEntity>>(emptyList()) }

    // The lookup maps and groupings are rebuilt from the current lists on every recomposition;
    // associateBy keeps the last entry when an id repeats.
    val categoryById = categories.associateBy { it.id }
    // Chip names are the sentinel first, then category names with duplicates removed. Two
    // categories both named "Shoes" give one chip, and because filtering compares names, that chip
    // shows products of both.
    val categoryNames = listOf(ALL_CATEGORIES) + categories.map { it.name }.distinct()
    val variantsByProduct = variants.groupBy { it.productId }
    val productById = products.associateBy { it.id }
    val variantById = variants.associateBy { it.id }
    // The query is trimmed, so "  shirt " searches for "shirt" and an all-space query counts as
    // empty.
    val q = query.value.trim()
    // A product is shown only when both the category test and the search test pass. Category
    // matching is by name, ignoring case; a product whose categoryId has no loaded category gets a
    // null name, which never equals a chip name, so it appears only under "All". Search matches
    // name, brand, SKU or a variant colour by substring, but a variant size only by whole value.
    // For example "xl" matches size XL through the size test but not XXL.
    val shownProducts = products.filter { p ->
        (selectedCategoryNameState.value == ALL_CATEGORIES ||
            categoryById[p.categoryId]?.name.equals(selectedCategoryNameState.value, ignoreCase = true)) &&
            (q.isEmpty() || p.name.contains(q, true) || p.brand.contains(q, true) || p.sku.contains(q, true) ||
                variantsByProduct[p.id].orEmpty().any { it.size.equals(q, true) || it.color.contains(q, true) })
    }

    // The subtitle total sums currentStock over every loaded variant, not only the products that
    // pass the filter.
    Scaffold(
        topBar = {
            AppTopBar(
                title = strings.inventoryTitle,
                subtitle = "${strings.totalAvailableStock}: ${variants.sumOf { it.currentStock }}",
                showBack = true,
                onBack = onBack,
            )
        },
        floatingActionButton = {
            if (isAdmin && selectedTab.value == 0) {
                // The floating button opens the dialog with no preselected product, clearing any
                // left over from a row's Add Stock, so it starts in new-product mode.
                ExtendedFloatingActionButton(
                    onClick = {
                        preselectedProductForStockState.value = null
                        showAddStockDialogState.value = true
                    },
                    containerColor = RoyalNavy,
                    contentColor = Color.White,
                ) {
                    S.addIcon()
                    Spacer(Modifier.width(8.dp))
                    S.addStockCaption()
                }
            }
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Non-admin roles get this amber notice above the tabs instead of the stock and price
            // actions.
            if (!isAdmin) {
                Surface(modifier = Modifier.fillMaxWidth(), color = SoftAmber) { S.adminOnlyNotice() }
            }
            // Switching tabs only changes the index. Query, category and expansion state survive,
            // so returning to tab 0 shows the same filtered list.
            TabRow(selectedTabIndex = selectedTab.value) {
                Tab(selected = selectedTab.value == 0, onClick = { selectedTab.value = 0 }, text = { Text(strings.allVariants) })
                Tab(selected = selectedTab.value == 1, onClick = { selectedTab.value = 1 }, text = { Text(strings.historyTitle) })
            }
            if (selectedTab.value == 0) {
                // The trailing clear icon is composed only while the query is non-empty and resets
                // it to "".
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                    placeholder = S.searchPlaceholder,
                    leadingIcon = S.searchIcon,
                    trailingIcon = {
                        if (query.value.isNotEmpty()) IconButton(onClick = { query.value = "" }, content = S.clearSearchIcon)
                    },
                    singleLine = true,
                )
                // Category chips come from categoryNames; each chip gets the shared selection
                // state, which the filter above reads.
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Items are addressed by index into categoryNames, which is recomputed on
                    // recomposition, so the chip row follows category changes.
                    items(count = categoryNames.size, contentType = ItemContentTypeAt(NullItemContentType, categoryNames)) { index ->
                        CategoryFilterItem(categoryNames, index, selectedCategoryNameState)
                    }
                }
                // The 90 dp bottom padding leaves room under the last row for the floating Add
                // Stock button.
                LazyColumn(contentPadding = PaddingValues(start = 12.dp, end = 12.dp, top = 6.dp, bottom = 90.dp)) {
                    // When the filter leaves nothing, a single placeholder item is added, and the
                    // index-based items below then have a count of 0.
                    if (shownProducts.isEmpty()) item(content = S.noProductsItem)
                    items(count = shownProducts.size, contentType = ItemContentTypeAt(NullItemContentType, shownProducts)) { index ->
                        val product = shownProducts[index]
                        val isExpanded = expandedProductIdState.value == product.id
                        // Each callback is built for this row's product and writes into a
                        // screen-level holder. onAdjust instead receives whichever variant is
                        // tapped inside the row.
                        InventoryProductRow(
                            product = product,
                            categoryName = categoryById[product.categoryId]?.name ?: "General",
                            variants = variantsByProduct[product.id].orEmpty().sortedWith(compareBy({ it.size }, { it.color })),
                            isExpanded = isExpanded,
                            isAdmin = isAdmin,
                            onToggle = ToggleProductExpansion(isExpanded, product, expandedProductIdState),
                            onAddStock = OpenAddStockDialog(product, preselectedProductForStockState, showAddStockDialogState),
                            onEdit = OpenEditProductDialog(product, productToEditState),
                            onDelete = OpenDeleteProductDialog(product, productToDeleteState),
                            onAdjust = SelectVariantToAdjust(variantToAdjustState),
                        )
                    }
                }
            } else {
                // History rows keep the order the repository returns; nothing here sorts or
                // filters them.
                LazyColumn(contentPadding = PaddingValues(12.dp)) {
                    if (movements.isEmpty()) item(content = S.noMovementsItem)
                    items(count = movements.size, contentType = ItemContentTypeAt(NullItemContentType, movements)) { index ->
                        val movement = movements[index]
                        // The name falls back to "Deleted product" when the movement's product is
                        // no longer loaded. A missing variant is passed as null, and the row then
                        // leaves out size and colour.
                        MovementRow(
                            movement = movement,
                            productName = productById[movement.productId]?.name ?: "Deleted product",
                            variant = variantById[movement.variantId],
                            onClick = SelectMovement(movement, selectedMovementState),
                        )
                    }
                }
            }
        }
    }

    // The dialog is composed only while the flag is true. Closing it drops its remembered fields,
    // so each opening starts with empty inputs and a mode taken from the current preselection;
    // onDismiss therefore clears both holders.
    if (showAddStockDialogState.value) {
        AddStockDialog(
            products = products,
            preselected = preselectedProductForStockState.value,
            productRepository = productRepository,
            onDismiss = {
                showAddStockDialogState.value = false
                preselectedProductForStockState.value = null
            },
        )
    }
    // The edit dialog lives only while a product is set; its dismiss clears the holder, which
    // removes the dialog.
    productToEditState.value?.let { product ->
        EditProductDialog(product, categories, productRepository, onDismiss = { productToEditState.value = null })
    }
    // Delete confirmation. Confirm clears the holder before launching so the dialog closes at
    // once; the product was already captured as target, so the deletion still gets it.
    productToDeleteState.value?.let { target ->
        AlertDialog(
            onDismissRequest = { productToDeleteState.value = null },
            icon = S.deleteDialogIcon,
            title = S.deleteDialogTitle,
            text = { Text("${target.name} (${target.brand})", color = TextPrimary) },
            confirmButton = {
                TextButton(
                    onClick = {
                        productToDeleteState.value = null
                        scope.launch { deleteProductAndNotify(productRepository, target, context) }
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = CrimsonRed),
                    content = S.deletePermanentlyCaption,
                )
            },
            dismissButton = { TextButton(onClick = { productToDeleteState.value = null }, content = S.deleteCancelCaption) },
        )
    }
    // The title gets an empty product name when the variant's product is not in the loaded list.
    variantToAdjustState.value?.let { variant ->
        AdjustStockDialog(
            variant = variant,
            productName = productById[variant.productId]?.name ?: "",
            inventoryRepository = inventoryRepository,
            onDismiss = { variantToAdjustState.value = null },
        )
    }
    // Details of a tapped movement. Clearing the holder on close or outside tap removes the
    // dialog; a running share keeps going in the screen scope.
    selectedMovementState.value?.let { movement ->
        AlertDialog(
            onDismissRequest = { selectedMovementState.value = null },
            title = { Text(movement.movementType, fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // A variant that is no longer loaded leaves out the size and colour line.
                    val variant = variantById[movement.variantId]
                    Text(productById[movement.productId]?.name ?: "Deleted product", fontWeight = FontWeight.SemiBold)
                    if (variant != null) Text("${variant.size} / ${variant.color}")
                    // For a change of -3 from 10 to 7 this reads "Change: -3 (10 → 7)"; a positive
                    // change gets a leading plus sign.
                    Text("Change: ${signed(movement.quantityChange)} (${movement.previousStock} → ${movement.newStock})")
                    // The reference and notes lines appear only when those fields are non-null.
                    movement.referenceId?.let { Text("Reference: $it") }
                    movement.notes?.let { Text("Notes: $it") }
                    Text(formatDate(movement.createdAt), color = TextSecondary, fontSize = 12.sp)
                    // referenceId is copied into a local val so the null check below narrows it to
                    // a non-null String inside the click lambda.
                    val billNumber = movement.referenceId
                    // Bill sharing is offered only for SALE movements that carry a reference; the
                    // reference is used as the bill number.
                    if (movement.movementType == "SALE" && billNumber != null) {
                        // The flag is set before the coroutine starts, so the button is disabled
                        // from the first tap.
                        Button(
                            onClick = {
                                isSharingPdf.value = true
                                scope.launch {
                                    // The sale is looked up by bill number inside the screen
                                    // scope, so the lookup does not block the click handler.
                                    val sale = saleRepository.getSaleByBillNumber(billNumber)
                                    // When no sale matches, the flag is reset so the button
                                    // re-enables, a toast is shown, and the coroutine stops before
                                    // loading items.
                                    if (sale == null) {
                                        isSharingPdf.value = false
                                        Toast.makeText(context, "Bill not found!", Toast.LENGTH_SHORT).show()
                                        return@launch
                                    }
                                    // The items are stored in state before sharing, so the share
                                    // call sees the bill's current items.
                                    saleItems.value = saleRepository.getSaleItems(sale.id)
                                    // Maps product id to category name from the loaded lists.
                                    // Products whose category is not loaded are left out of the
                                    // map rather than mapped to a default.
                                    val categoryByProductId = products.mapNotNull { p ->
                                        categoryById[p.categoryId]?.let { p.id to it.name }
                                    }.toMap()
                                    // The item, QR flag and sharing-flag holders are passed as
                                    // State objects, not as their current values.
                                    shareStockMovementPdf(context, sale, shopProfile, categoryByProductId, saleItems, showQrOnBill, isSharingPdf)
                                }
                            },
                            enabled = !isSharingPdf.value,
                            colors = ButtonDefaults.buttonColors(containerColor = EmeraldGreen),
                        ) { Text(strings.whatsAppShare) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { selectedMovementState.value = null }, content = S.movementCloseCaption) },
        )
    }
}

/** One product: tap to expand to its variants; Admin gets Add Stock, Edit, Delete and Adjust. */
@Composable
private fun InventoryProductRow(
    product: ProductEntity,
    categoryName: String,
    variants: List<ProductVariantEntity>,
    isExpanded: Boolean,
    isAdmin: Boolean,
    onToggle: () -> Unit,
    onAddStock: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onAdjust: (ProductVariantEntity) -> Unit,
) {
    // Tapping anywhere on the card runs onToggle; the action buttons inside carry their own
    // clicks.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onToggle),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(product.name, color = TextPrimary, fontWeight = FontWeight.Bold)
                    Text("${product.brand} • $categoryName", color = TextSecondary, fontSize = 12.sp)
                    // Formats price and total stock with two decimals, e.g. a price of 499.5 and
                    // stock of 12 give "₹499.50 • 12 pcs". String.format uses the default locale,
                    // so the decimal mark can differ.
                    Text(
                        "₹%.2f • %d pcs".format(product.sellingPrice, variants.sumOf { it.currentStock }),
                        color = EmeraldGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
                // The delete icon is composed only for Admin; other roles see the card without it.
                if (isAdmin) IconButton(onClick = onDelete, content = S.rowDeleteIcon)
            }
            if (isAdmin) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = onAddStock, colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy), content = S.rowAddStockContent)
                    OutlinedButton(onClick = onEdit, content = S.rowEditContent)
                }
            }
            // Variant lines appear only when expanded; a product with no variants shows nothing
            // here even when expanded.
            if (isExpanded) {
                variants.forEach { v ->
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text("${v.size} / ${v.color}", modifier = Modifier.weight(1f), color = TextPrimary)
                        // Stock turns red at or below the variant's own alert level: 5 pcs with an
                        // alert of 5 is red, 6 is green.
                        Text(
                            "${v.currentStock} pcs",
                            color = if (v.currentStock <= v.minStockAlert) CrimsonRed else EmeraldGreen,
                            fontWeight = FontWeight.Bold,
                        )
                        // Adjust passes this exact variant up, and the screen stores it to open
                        // the adjust dialog.
                        if (isAdmin) TextButton(onClick = { onAdjust(v) }, content = S.rowAdjustCaption)
                    }
                }
            }
        }
    }
}

/** One stock movement: product, variant, type and the signed change. */
@Composable
private fun MovementRow(
    movement: StockMovementEntity,
    productName: String,
    variant: ProductVariantEntity?,
    onClick: () -> Unit,
) {
    // Tapping a movement card opens the details dialog for it via onClick.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp).clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CardBorder),
    ) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(productName, color = TextPrimary, fontWeight = FontWeight.SemiBold)
                // Null parts are dropped before joining: with no variant and no notes only the
                // type shows, otherwise e.g. "M / Black • SALE • walk-in".
                Text(
                    listOfNotNull(variant?.let { "${it.size} / ${it.color}" }, movement.movementType, movement.notes).joinToString(" • "),
                    color = TextSecondary, fontSize = 11.sp,
                )
                Text(formatDate(movement.createdAt), color = TextSecondary, fontSize = 10.sp)
            }
            // The change is red only when negative; zero prints as "0" in green.
            Text(
                signed(movement.quantityChange),
                color = if (movement.quantityChange < 0) CrimsonRed else EmeraldGreen,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Adds stock to an existing product (preselected or picked) or creates a new one, for a batch of
 * size/colour/qty lines, through ProductRepository.addOrUpdateStock. Blank fields of an existing
 * product keep their stored values, and lines with a qty of 0 or less are skipped by the repository.
 */
@Composable
private fun AddStockDialog(
    products: List<ProductEntity>,
    preselected: ProductEntity?,
    productRepository: ProductRepository,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // The mode starts from whether a product was preselected. It is remembered, so a later change
    // to preselected while the dialog is open is ignored.
    val isExisting = remember { mutableStateOf(preselected != null) }
    val selectedProduct = remember { mutableStateOf(preselected) }
    val name = remember { mutableStateOf("") }
    val brand = remember { mutableStateOf("") }
    val sellingPrice = remember { mutableStateOf("") }
    val sizeInputState = remember { mutableStateOf("") }
    val colorInputState = remember { mutableStateOf("") }
    val qty = remember { mutableStateOf("") }
    // Each batch line is (size, colour, qty). It is a snapshot state list, so adding a line
    // recomposes the list at the bottom.
    val batchVariants = remember { mutableStateListOf<Triple<String, String, Int>>() }
    // Set just before the save coroutine starts. It disables the confirm button so one save cannot
    // be sent twice.
    val isSaving = remember { mutableStateOf(false) }

    // Validates and then saves in the dialog's own main-thread scope. Validation failures show a
    // toast and return before the saving flag is touched.
    fun save() {
        // A line is built from the fields only when size or colour is non-blank. A blank or
        // non-numeric qty becomes 0, so "abc" turns into qty 0.
        val typedLine = if (sizeInputState.value.isNotBlank() || colorInputState.value.isNotBlank()) {
            listOf(Triple(sizeInputState.value.trim(), colorInputState.value.trim(), qty.value.toIntOrNull() ?: 0))
        } else {
            emptyList()
        }
        // Batch lines win and the typed fields are used only when the batch is empty. With a batch
        // of [(M, Black, 3)] and size L still typed, only the M line is saved.
        val lines = batchVariants.toList().ifEmpty { typedLine }
        // In new-product mode the target is null even if a product chip was picked earlier in
        // existing mode.
        val target = if (isExisting.value) selectedProduct.value else null
        // Checks run in this order and only the first failing message is shown.
        val message = when {
            isExisting.value && target == null -> "Select a product"
            !isExisting.value && name.value.isBlank() -> "Enter the product name"
            lines.isEmpty() -> "Add at least one size / colour"
            else -> null
        }
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return
        }
        // The flag stays true after success because the dialog closes; only the failure branch
        // resets it so the user can retry.
        isSaving.value = true
        scope.launch {
            // A null product id asks for a new product. Name and brand are sent only then; for an
            // existing product empty strings are passed.
            productRepository.addOrUpdateStock(
                target?.id,
                if (target == null) name.value else "",
                if (target == null) brand.value else "",
                null,
                0.0,
                sellingPrice.value.toDoubleOrNull() ?: 0.0,
                lines,
            ).onSuccess { (product, added) ->
                Toast.makeText(context, "Stock added: +$added pcs to '${product.name}'", Toast.LENGTH_SHORT).show()
                // onDismiss is the screen's callback, which clears the dialog flag and
                // preselection, so the dialog leaves composition.
                onDismiss()
            }.onFailure {
                // The exception's message is shown as is; a null message prints as "Failed: null".
                Toast.makeText(context, "Failed: ${it.message}", Toast.LENGTH_SHORT).show()
                isSaving.value = false
            }
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        properties = formDialogProperties,
        title = { Text(LanguageManager.strings.addInwardStock, fontWeight = FontWeight.Bold) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The two chips set the mode to existing or new; the product picked in
                    // existing mode is kept when switching.
                    FilterChip(selected = isExisting.value, onClick = { isExisting.value = true }, label = S.existingProductChipLabel)
                    FilterChip(selected = !isExisting.value, onClick = { isExisting.value = false }, label = S.newProductChipLabel)
                }
                // Product chips write the picked product into selectedProduct; the chip whose id
                // matches is drawn selected.
                if (isExisting.value) {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        items(count = products.size, contentType = ItemContentTypeAt(NullItemContentType, products)) { index ->
                            val p = products[index]
                            FilterChip(
                                selected = selectedProduct.value?.id == p.id,
                                onClick = { selectedProduct.value = p },
                                label = { Text(p.name, fontSize = 11.sp) },
                            )
                        }
                    }
                } else {
                    // Name and brand fields exist only in new-product mode; existing mode never
                    // reads them.
                    OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = S.stockNameLabel, singleLine = true)
                    OutlinedTextField(brand.value, { brand.value = it }, Modifier.fillMaxWidth(), label = S.stockBrandLabel, singleLine = true)
                }
                OutlinedTextField(
                    sellingPrice.value, { sellingPrice.value = it }, Modifier.fillMaxWidth(), label = S.stockSellingPriceLabel,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
                )
                // The size field is free text; the preset chips below get the same state holder.
                OutlinedTextField(sizeInputState.value, { sizeInputState.value = it }, Modifier.fillMaxWidth(), label = S.stockSizeLabel, singleLine = true)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(
                        count = stockSizes.size,
                        key = SizeItemKey({ it }, stockSizes),
                        contentType = SizeItemContentType(SizeItemNullContentType, stockSizes),
                    ) { index -> SizeItemContent(stockSizes, sizeInputState, index) }
                }
                // The colour field is free text; the preset colour chips below get the same state
                // holder.
                OutlinedTextField(colorInputState.value, { colorInputState.value = it }, Modifier.fillMaxWidth(), label = S.stockColourLabel, singleLine = true)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(
                        count = stockColours.size,
                        key = ColorItemKey({ it }, stockColours),
                        contentType = ColorItemContentType(ColorItemNullContentType, stockColours),
                    ) { index -> ColorItemContent(stockColours, colorInputState, index) }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        qty.value, { qty.value = it }, Modifier.weight(1f), label = S.stockQtyLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true,
                    )
                    // A line is added only when size or colour is non-blank. Only qty is cleared
                    // afterwards, so the same size and colour stay ready. Pressing again with qty
                    // empty adds (M, Black, 0), and nothing here merges repeated size and colour
                    // pairs.
                    IconButton(
                        onClick = {
                            if (sizeInputState.value.isNotBlank() || colorInputState.value.isNotBlank()) {
                                batchVariants.add(Triple(sizeInputState.value.trim(), colorInputState.value.trim(), qty.value.toIntOrNull() ?: 0))
                                qty.value = ""
                            }
                        },
                        content = addVariantIcon,
                    )
                }
                // The height cap is needed because this lazy list sits inside a vertically
                // scrolling column, and Compose rejects a vertical lazy list measured with
                // unbounded height.
                LazyColumn(modifier = Modifier.heightIn(max = 160.dp)) {
                    // Batch lines are shown by index from the live state list, so each added line
                    // appears at once.
                    items(count = batchVariants.size) { index -> TripleItemContent(batchVariants, batchVariants, index) }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { save() },
                enabled = !isSaving.value,
                colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
            ) { S.addStockCaption() }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = S.stockCancelCaption) },
    )
}

/** Edits a product's details, category, prices and low-stock limit; name and selling price are required. */
@Composable
private fun EditProductDialog(
    product: ProductEntity,
    categories: List<CategoryEntity>,
    productRepository: ProductRepository,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val name = remember { mutableStateOf(product.name) }
    val brand = remember { mutableStateOf(product.brand) }
    // The field starts empty when the product's category is not among those passed in.
    val categoryName = remember { mutableStateOf(categories.find { it.id == product.categoryId }?.name ?: "") }
    val sellingPrice = remember { mutableStateOf(product.sellingPrice.toString()) }
    val costPrice = remember { mutableStateOf(product.purchasePrice.toString()) }
    val lowStock = remember { mutableStateOf(product.minStockAlert.toString()) }
    // Unlike the screen's filter, this list has no "All" sentinel; it only holds real category
    // names, duplicates removed.
    val categoryNames = categories.map { it.name }.distinct()

    AlertDialog(
        onDismissRequest = onDismiss,
        properties = formDialogProperties,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${LanguageManager.strings.edit}: ${product.name}", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                IconButton(onClick = onDismiss, content = S.editCloseIcon)
            }
        },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedTextField(
                    name.value, { name.value = it }, Modifier.fillMaxWidth(), label = S.editNameLabel,
                    placeholder = S.editNamePlaceholder, leadingIcon = S.editNameIcon, singleLine = true,
                )
                OutlinedTextField(
                    brand.value, { brand.value = it }, Modifier.fillMaxWidth(), label = S.editBrandLabel,
                    placeholder = S.editBrandPlaceholder, leadingIcon = S.editBrandIcon, singleLine = true,
                )
                // Typing is ignored because the value-change lambda is empty; the chip row below
                // gets the same state holder.
                OutlinedTextField(
                    categoryName.value, {}, Modifier.fillMaxWidth(), readOnly = true, label = S.editCategoryLabel,
                    leadingIcon = S.editCategoryIcon, singleLine = true,
                )
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(count = categoryNames.size, contentType = ItemContentTypeAt(NullItemContentType, categoryNames)) { index ->
                        CategoryFilterItem(categoryNames, index, categoryName)
                    }
                }
                OutlinedTextField(
                    sellingPrice.value, { sellingPrice.value = it }, Modifier.fillMaxWidth(), label = S.editSellingPriceLabel,
                    placeholder = S.editSellingPricePlaceholder, prefix = S.editSellingPricePrefix,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
                )
                OutlinedTextField(
                    costPrice.value, { costPrice.value = it }, Modifier.fillMaxWidth(), label = S.editCostPriceLabel,
                    placeholder = S.editCostPricePlaceholder, prefix = S.editCostPricePrefix,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
                )
                OutlinedTextField(
                    lowStock.value, { lowStock.value = it }, Modifier.fillMaxWidth(), label = S.editLowStockLabel,
                    placeholder = S.editLowStockPlaceholder, leadingIcon = S.editLowStockIcon, suffix = S.editLowStockSuffix,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true,
                )
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val sell = sellingPrice.value.toDoubleOrNull()
                    if (name.value.isBlank() || sell == null || sell <= 0) {
                        // Selling price must parse and be above 0, so "0" or "abc" stop here.
                        // After that, an unparsable cost price or low-stock limit keeps the stored
                        // value. The category id is found by exact name; an empty or unmatched
                        // name keeps the old id. Name and brand are trimmed, and the update is
                        // then saved in the dialog's scope with onDismiss passed along.
                        Toast.makeText(context, "Product name and selling price are required", Toast.LENGTH_SHORT).show()
                        return@Button
                    }
                    val updated = product.copy(
                        name = name.value.trim(),
                        brand = brand.value.trim(),
                        categoryId = categories.find { it.name == categoryName.value }?.id ?: product.categoryId,
                        sellingPrice = sell,
                        purchasePrice = costPrice.value.toDoubleOrNull() ?: product.purchasePrice,
                        minStockAlert = lowStock.value.toIntOrNull() ?: product.minStockAlert,
                    )
                    scope.launch { saveProductUpdate(productRepository, updated, context, onDismiss) }
                },
                colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
            ) { Text(LanguageManager.strings.save) }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = S.editCancelCaption) },
    )
}

/** Adds to or reduces one variant's stock with a reason, through saveStockAdjustment. */
@Composable
private fun AdjustStockDialog(
    variant: ProductVariantEntity,
    productName: String,
    inventoryRepository: InventoryRepository,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Direction defaults to adding; the typed quantity is always positive, and this flag alone
    // chooses add or reduce.
    val isAdd = remember { mutableStateOf(true) }
    val quantity = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    // Set before the save starts, which disables the confirm button. The holder itself is passed
    // on so the save can reset it.
    val isSaving = remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        properties = formDialogProperties,
        title = { Text("${LanguageManager.strings.adjustStock}: $productName", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Shows the stock as it was when the dialog opened; the remembered variant is not
                // reloaded here.
                Text("${variant.size} / ${variant.color} • ${variant.currentStock} pcs", color = TextSecondary)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Exactly one direction button is filled at a time because both read the same
                    // flag, one inverted.
                    DirectionButton(isAdd.value, { isAdd.value = true }, EmeraldGreen, S.adjustAddCaption)
                    DirectionButton(!isAdd.value, { isAdd.value = false }, CrimsonRed, S.adjustReduceCaption)
                }
                OutlinedTextField(
                    quantity.value, { quantity.value = it }, Modifier.fillMaxWidth(), label = S.adjustQuantityLabel,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true,
                )
                OutlinedTextField(notes.value, { notes.value = it }, Modifier.fillMaxWidth(), label = S.adjustNoteLabel)
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val qty = quantity.value.toIntOrNull()
                    if (qty == null || qty <= 0) {
                        // Quantity must be a whole number above 0, so a typed "-5" is rejected
                        // here rather than read as a reduction. The direction, notes and saving
                        // flag are then passed as state holders, not as their values.
                        Toast.makeText(context, "Enter a quantity above 0", Toast.LENGTH_SHORT).show()
                        return@Button
                    }
                    isSaving.value = true
                    scope.launch { saveStockAdjustment(inventoryRepository, variant, qty, isAdd, notes, context, onDismiss, isSaving) }
                },
                enabled = !isSaving.value,
                colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                content = S.adjustConfirmCaption,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = S.adjustCancelCaption) },
    )
}

/**
 * Draws the selected direction as a filled button in the given colour and the other as outlined;
 * both run the same onClick and show the same content.
 */
@Composable
private fun DirectionButton(
    selected: Boolean,
    onClick: () -> Unit,
    color: Color,
    content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
) {
    if (selected) {
        Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = color), content = content)
    } else {
        OutlinedButton(onClick = onClick, content = content)
    }
}

/**
 * The dialogs with text fields size themselves (280 to 560 dp) instead of taking the platform's
 * dialog width: with the platform width, a text field in a dialog on a screen wider than 320 dp
 * keeps Robolectric's layout from ever settling.
 */
private val formDialogProperties = DialogProperties(usePlatformDefaultWidth = false)

/**
 * Adds a plus sign only to positive numbers: 5 gives "+5", -3 gives "-3" since the minus is
 * already there, and 0 gives "0".
 */
private fun signed(n: Int): String = if (n > 0) "+$n" else "$n"

/**
 * Builds a new formatter on each call, so no instance is shared. It uses the device's default
 * locale and time zone: two-digit day, short month name, four-digit year, then 12-hour time with
 * an AM/PM marker.
 */
private fun formatDate(millis: Long): String =
    SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(millis))
