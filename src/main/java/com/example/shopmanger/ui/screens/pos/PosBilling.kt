/*
 * The POS billing screen and its checkout dialog, joining the pieces of this package: section and
 * category chips over the product catalogue, search and barcode lookup from the search field, the
 * variant-selection dialog, the cart with its quantity dialog, then checkout (customer, discount,
 * payment mode, split cash/UPI) and, for the finished sale, the PDF share, A4 print, thermal
 * receipt and a new sale. The cart lives in memory only; processPosSale writes the sale. Work is
 * launched on Dispatchers.Main, so toasts and state changes after a suspend run on the main thread.
 */
package com.example.shopmanger.ui.screens.pos

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.data.repository.ProductRepository
import com.example.shopmanger.data.repository.SaleRepository
import com.example.shopmanger.data.repository.ShopProfileRepository
import com.example.shopmanger.domain.model.BillPrintFormat
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.domain.model.PaymentMode
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.printing.QrCodeGenerator
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.theme.AmberGold
import com.example.shopmanger.ui.theme.CardBorder
import com.example.shopmanger.ui.theme.EmeraldGreen
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/** The fixed icons and labels of this screen. */
private val PosUi = `ComposableSingletons$PosBillingScreenKt`

/** The section chip that shows every product. */
private const val ALL_SECTIONS = "All"

/**
 * The billing counter. Products and categories come from productRepository, the cashier is the
 * signed-in user, and the shop profile, bill format and QR setting come from shopProfileRepository.
 */
@Composable
fun PosBillingScreen(
    productRepository: ProductRepository,
    saleRepository: SaleRepository,
    printerRepository: PrinterRepository,
    shopProfileRepository: ShopProfileRepository,
    authRepository: AuthRepository,
    onBack: () -> Unit
) {
    // Captured once here so that the toasts shown from the barcode coroutine and from the dialogs
    // have a Context to use.
    val context = LocalContext.current
    // On the main thread whatever dispatcher the composition has, for the toasts after a suspend.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Only shopProfile is unwrapped; the bill format and QR flag stay State objects because
    // PosCheckoutDialog and the print helpers take State and read .value themselves.
    val shopProfile by shopProfileRepository.shopProfile.collectAsState()
    val billPrintFormat = shopProfileRepository.billPrintFormat.collectAsState()
    val showQrOnBill = shopProfileRepository.showQrOnBill.collectAsState()
    val cashier by authRepository.currentUser.collectAsState()
    // remember keeps one flow instance across recompositions; a new flow each time would restart
    // collection and drop back to the empty initial list.
    val allProducts by remember { productRepository.allProducts }.collectAsState(initial = emptyList())
    // Same reason as allProducts: getAllCategories() is a call, so without remember every
    // recomposition would hand collectAsState a new flow.
    val categories by remember { productRepository.getAllCategories() }.collectAsState(initial = emptyList())
    // Recomputed only when the product or category list changes, and handed to checkout for the
    // receipts.
    val categoryByProductId = remember(allProducts, categories) {
        val namesById = categories.associate { it.id to it.name }
        // Products whose categoryId matches no category are left out, e.g. categories {c1 →
        // Shirts} with products p1 in c1 and p2 in c9 give {p1 → Shirts}.
        allProducts.mapNotNull { p -> namesById[p.categoryId]?.let { p.id to it } }.toMap()
    }

    // One line per variant is expected: lines are found by variantId, and the cart list uses
    // variantId as its item key.
    val cartItems = remember { mutableStateListOf<CartItem>() }
    // A non-null product shows the variant dialog below; dismiss, close, cancel and an accepted
    // add set it back to null.
    val productForVariantSelection = remember { mutableStateOf<ProductEntity?>(null) }
    // Filled separately from productForVariantSelection, which is why the dialog filters it by
    // productId.
    val variantsForSelectedProduct = remember { mutableStateOf<List<ProductVariantEntity>>(emptyList()) }
    val selectedSection = remember { mutableStateOf(ALL_SECTIONS) }
    // Null means no category filter; when set, it overrides the section in visibleProducts.
    val selectedCategoryId = remember { mutableStateOf<String?>(null) }
    // A non-null line shows the quantity dialog for that cart line.
    val editingCartItemQuantity = remember { mutableStateOf<CartItem?>(null) }
    var searchQuery by remember { mutableStateOf("") }
    // Switches the whole body between the catalogue or search view and the cart view.
    var showCart by remember { mutableStateOf(false) }
    var showCheckout by remember { mutableStateOf(false) }

    // Search shows the variants of the products whose name matches, with those products by id.
    val searchProducts by remember(searchQuery) {
        // The key is the raw query, so "ab" and "ab " make two flows, although both send "ab". A
        // blank query gives an empty list and skips the repository.
        if (searchQuery.isBlank()) flowOf(emptyList()) else productRepository.searchProducts(searchQuery.trim())
    }.collectAsState(initial = emptyList())
    // Holds productsById and the flat list of their variants; both start empty.
    var searchHits by remember { mutableStateOf(Pair(emptyMap<String, ProductEntity>(), emptyList<ProductVariantEntity>())) }
    // A new result list restarts this effect and cancels any run still in progress. Variants are
    // fetched one product at a time, so 3 products with 4 variants each give 12 rows.
    LaunchedEffect(searchProducts) {
        searchHits = Pair(
            searchProducts.associateBy { it.id },
            searchProducts.flatMap { productRepository.getVariantsListForProduct(it.id) }
        )
    }

    // The search text is looked up as a barcode (the scan icon, or a scanner's Enter). A hit goes
    // through the same checks as a row of the variant dialog, which stays open when refused.
    val lookupBarcode: () -> Unit = {
        val code = searchQuery.trim()
        if (code.isNotEmpty()) {
            // Runs in the screen scope, so the lookup outlives the tap and the toast below runs on
            // the main thread.
            scope.launch {
                val (product, variant) = productRepository.findVariantByBarcode(code)
                // Either half missing counts as no match, and the query is left in the field.
                if (product == null || variant == null) {
                    Toast.makeText(context, "No garment found for barcode $code", Toast.LENGTH_SHORT).show()
                } else {
                    // All sizes of the product are loaded and the dialog is opened first, so a
                    // refused add leaves the cashier choosing another size.
                    variantsForSelectedProduct.value = productRepository.getVariantsListForProduct(product.id)
                    productForVariantSelection.value = product
                    val existing = cartItems.find { it.variantId == variant.id }
                    // Example: 2 pieces in the cart with currentStock 2 makes the limit flag true;
                    // with stock 0 both flags are true.
                    val inCartCount = existing?.quantity ?: 0
                    // Built with the same arguments as a dialog row's onAdd and run at once
                    // instead of waiting for a tap.
                    AddVariantToCartAction(
                        variant.currentStock <= 0, context, variant, inCartCount >= variant.currentStock,
                        inCartCount, existing, cartItems, productForVariantSelection
                    ).invoke()
                    // Null here means the action closed the dialog, so the code is cleared for the
                    // next scan; otherwise it stays for a retry.
                    if (productForVariantSelection.value == null) searchQuery = ""
                }
            }
        }
    }

    // Pieces across all lines, e.g. lines of 2 and 3 give 5; shown on the top-bar badge and on the
    // cart buttons.
    val cartCount = cartItems.sumOf { it.quantity }
    Scaffold(
        topBar = {
            AppTopBar(
                title = LanguageManager.strings.posTitle,
                subtitle = shopProfile.shopName,
                showBack = true,
                onBack = onBack,
                actions = {
                    IconButton(onClick = { showCart = !showCart }) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.ShoppingCart, "Cart", tint = Color.White)
                            // The badge number is drawn only when the cart holds at least one
                            // piece.
                            if (cartCount > 0) Text("$cartCount", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The cart view hides the search field, the chips and the catalogue together.
            if (!showCart) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The clear icon exists only while there is text, since the trailing icon is
                    // null for an empty query.
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        modifier = Modifier.weight(1f),
                        placeholder = PosUi.searchPlaceholder,
                        trailingIcon = if (searchQuery.isEmpty()) null else {
                            { IconButton(onClick = { searchQuery = "" }, content = PosUi.clearSearchIcon) }
                        },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { lookupBarcode() })
                    )
                    // Same lookup as the keyboard Search action, for entering a code by hand.
                    IconButton(onClick = lookupBarcode, content = PosUi.scanBarcodeIcon)
                }
                // Any non-blank query shows results in place of the chips and the catalogue; the
                // chip selections are kept for when the query is cleared.
                if (searchQuery.isNotBlank()) {
                    val (productsById, variants) = searchHits
                    // The row builder gets the cart and the dialog state, so tapping a result runs
                    // the same add path as the dialogs.
                    val variantContent = PosBillingVariantItemsContent(variants, cartItems, context, productForVariantSelection, productsById)
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Key null means rows are keyed by position, so a changed result list
                        // reuses slots by index.
                        items(variants.size, null, PosBillingVariantItemsContentType(PosBillingVariantItemsNullContentType, variants)) {
                            variantContent(this, it)
                        }
                    }
                } else {
                    // Section chips first, then the chosen section's category chips.
                    val sections = listOf(ALL_SECTIONS) + categories.map { it.genderSection }.distinct()
                    // With ALL_SECTIONS chosen, only categories whose genderSection is literally
                    // "All" match, so normally no category chips show.
                    val sectionCategories = categories.filter { it.genderSection == selectedSection.value }
                    // The section chips get both states, so selection logic lives in the row
                    // builder.
                    val sectionContent = PosBillingSectionItemsContent(sections, selectedSection, selectedCategoryId)
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Section chips come first and category chips follow them in the same
                        // scrolling row.
                        items(sections.size, null, PosBillingSectionItemsContentType(PosBillingSectionItemsNullContentType, sections)) {
                            sectionContent(this, it)
                        }
                        items(sectionCategories.size) { index ->
                            val category = sectionCategories[index]
                            // Comparing by id marks at most one category chip as selected.
                            val selected = selectedCategoryId.value == category.id
                            // Tapping the selected chip clears the filter; tapping another one
                            // replaces it.
                            FilterChip(
                                selected = selected,
                                onClick = { selectedCategoryId.value = if (selected) null else category.id },
                                label = { Text(category.name, fontSize = 12.sp) },
                                colors = FilterChipDefaults.filterChipColors(
                                    selectedContainerColor = AmberGold,
                                    selectedLabelColor = Color.White
                                )
                            )
                        }
                    }
                    // Products whose categoryId is missing from this map are hidden under every
                    // section except ALL_SECTIONS.
                    val sectionOfCategory = categories.associate { it.id to it.genderSection }
                    val visibleProducts = allProducts.filter { p ->
                        when {
                            // The category filter wins: a category still chosen from before a
                            // section change still decides what is shown.
                            selectedCategoryId.value != null -> p.categoryId == selectedCategoryId.value
                            selectedSection.value == ALL_SECTIONS -> true
                            else -> sectionOfCategory[p.categoryId] == selectedSection.value
                        }
                    }
                    // The card builder receives the scope, the repository and both dialog states,
                    // which lets a tap load variants and open the dialog.
                    val productContent = PosBillingProductItemsContent(
                        visibleProducts, scope, productRepository, productForVariantSelection, variantsForSelectedProduct
                    )
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Positional keys again, so a filter change reuses slots by index.
                        items(visibleProducts.size, null, PosBillingProductItemsContentType(PosBillingProductItemsNullContentType, visibleProducts)) {
                            productContent(this, it)
                        }
                    }
                }
                // The summary bar appears with the first line and opens the cart view.
                if (cartItems.isNotEmpty()) {
                    Button(
                        onClick = { showCart = true },
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)
                    ) {
                        Icon(Icons.Default.ShoppingCart, null, Modifier.size(18.dp), Color.White)
                        Spacer(Modifier.width(6.dp))
                        // String.format uses the default locale, so a comma may be the decimal
                        // separator.
                        Text("$cartCount pcs  |  ${LanguageManager.strings.grandTotal} ₹%.2f".format(cartItems.sumOf { it.grandTotal }))
                    }
                }
            } else if (cartItems.isEmpty()) {
                // Empty cart view, with a single button leading back to the catalogue.
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(LanguageManager.strings.cartEmpty, color = TextSecondary, textAlign = TextAlign.Center)
                    Spacer(Modifier.size(12.dp))
                    Button(
                        onClick = { showCart = false },
                        colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                        content = PosUi.browseGarmentsButtonContent
                    )
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("$cartCount pcs", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                    // Empties every line at once, with no confirmation step.
                    TextButton(onClick = { cartItems.clear() }, content = PosUi.clearCartButtonContent)
                }
                // Copied so that the indexes used by items match the list read in this
                // composition, even if a handler changes cartItems meanwhile.
                val cartLines = cartItems.toList()
                val cartContent = PosBillingCartItemsContent(cartLines, context, cartItems, editingCartItemQuantity)
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each variantId must be unique in the list, because LazyColumn throws on
                    // duplicate keys.
                    items(
                        cartLines.size,
                        { cartLines[it].variantId },
                        PosBillingCartItemsContentType({ null }, cartLines)
                    ) {
                        cartContent(this, it)
                    }
                }
                Column(Modifier.padding(12.dp)) {
                    // Totals before any bill discount; the discount is entered only in checkout.
                    PosTotalRow(LanguageManager.strings.subtotal, cartItems.sumOf { it.totalBeforeDiscount })
                    PosTotalRow(LanguageManager.strings.gstTax, cartItems.sumOf { it.taxAmount })
                    // The sum of each line's grandTotal, which checkout recomputes as subtotal
                    // minus discount plus tax.
                    PosTotalRow(LanguageManager.strings.grandTotal, cartItems.sumOf { it.grandTotal }, bold = true)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(
                            onClick = { showCart = false },
                            modifier = Modifier.weight(1f),
                            content = PosUi.addMoreGarmentsButtonContent
                        )
                        // Only opens the dialog; the sale is written by PosCheckoutDialog.
                        Button(
                            onClick = { showCheckout = true },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = EmeraldGreen),
                            content = PosUi.proceedToPayButtonContent
                        )
                    }
                }
            }
        }
    }

    // Variant choice for a catalogue product; the list may still hold another product's variants
    // until the load finishes, so it is filtered by product.
    productForVariantSelection.value?.let { product ->
        val variants = variantsForSelectedProduct.value.filter { it.productId == product.id }
        // Dismissal only clears the product; the loaded variant list stays until the next load
        // replaces it.
        Dialog(onDismissRequest = { productForVariantSelection.value = null }) {
            Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(product.name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                            Text(LanguageManager.strings.selectSize, color = TextSecondary, fontSize = 12.sp)
                        }
                        IconButton(onClick = { productForVariantSelection.value = null }, content = PosUi.variantDialogCloseIcon)
                    }
                    // The height is capped, so a product with many sizes scrolls inside the dialog
                    // instead of growing it.
                    LazyColumn(Modifier.heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        items(variants.size) { index ->
                            val variant = variants[index]
                            val existing = cartItems.find { it.variantId == variant.id }
                            val inCartCount = existing?.quantity ?: 0
                            // Stock 0 or below makes the row out of stock whatever the cart holds.
                            val isOutOfStock = variant.currentStock <= 0
                            // True once the cart holds as many pieces as stock, e.g. 3 of 3; an
                            // out-of-stock row is also limited, since 0 >= 0.
                            val isLimitReached = inCartCount >= variant.currentStock
                            val onAdd = AddVariantToCartAction(
                                isOutOfStock, context, variant, isLimitReached, inCartCount, existing, cartItems, productForVariantSelection
                            )
                            // The card stays clickable for every state; onAdd itself refuses
                            // out-of-stock or limited rows.
                            Card(
                                modifier = Modifier.fillMaxWidth().clickable(onClick = onAdd),
                                border = BorderStroke(1.dp, CardBorder),
                                colors = CardDefaults.cardColors(containerColor = Color.White)
                            ) {
                                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Text("${variant.size} / ${variant.color}", fontWeight = FontWeight.Bold)
                                        Text("₹%.2f".format(variant.sellingPrice), fontSize = 12.sp, color = TextSecondary)
                                    }
                                    // Shows the stock or cart state from the same flags that onAdd
                                    // receives.
                                    StockLabel(isOutOfStock, isLimitReached, variant, inCartCount)
                                }
                            }
                        }
                    }
                    TextButton(
                        onClick = { productForVariantSelection.value = null },
                        modifier = Modifier.align(Alignment.End),
                        content = PosUi.variantDialogCancelButtonContent
                    )
                }
            }
        }
    }

    // Typing a quantity applies the difference through the cart's own +/- handler, with its stock
    // limit and its removal at 0.
    editingCartItemQuantity.value?.let { editing ->
        var qtyText by remember(editing) { mutableStateOf(editing.quantity.toString()) }
        // With the platform width off, fillMaxWidth(0.9f) is measured against the window, not
        // against the default dialog width.
        Dialog(onDismissRequest = { editingCartItemQuantity.value = null }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Card(
                modifier = Modifier.fillMaxWidth(0.9f),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("${editing.productName} (${editing.size} / ${editing.color})", fontWeight = FontWeight.Bold)
                    // Only digits remain, so "1a2" becomes "12" and no minus sign can be typed.
                    OutlinedTextField(
                        value = qtyText,
                        onValueChange = { qtyText = it.filter(Char::isDigit) },
                        label = PosUi.quantityLabel,
                        placeholder = PosUi.quantityPlaceholder,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    Row(modifier = Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        TextButton(onClick = { editingCartItemQuantity.value = null }, content = PosUi.quantityDialogCancelButtonContent)
                        Button(
                            onClick = {
                                val qty = qtyText.toIntOrNull()
                                if (qty != null) {
                                    // Example: quantity 2 typed as 5 sends +3, and typed as 0
                                    // sends -2.
                                    CartQuantityChangeHandler(editing, context, cartItems).invoke(qty - editing.quantity)
                                    // Closed only after the change is applied; an unparsed entry
                                    // keeps the dialog open.
                                    editingCartItemQuantity.value = null
                                }
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                            content = PosUi.updateQuantityButtonContent
                        )
                    }
                }
            }
        }
    }

    if (showCheckout) {
        // onNewSale clears the cart and both flags, which takes the screen back to the catalogue.
        PosCheckoutDialog(
            cartItems = cartItems,
            saleRepository = saleRepository,
            printerRepository = printerRepository,
            shopProfile = shopProfile,
            billPrintFormat = billPrintFormat,
            showQrOnBill = showQrOnBill,
            cashier = cashier,
            categoryByProductId = categoryByProductId,
            onDismiss = { showCheckout = false },
            onNewSale = {
                cartItems.clear()
                showCheckout = false
                showCart = false
            }
        )
    }
}

/**
 * Checkout for the cart: customer, discount (an amount or a percent of the subtotal), payment
 * mode with split cash/UPI, and the bill number from generateNextBillNumber. Once processPosSale
 * has stored the sale, the dialog shows it with share, thermal and A4 print and "START NEW SALE";
 * closing it then also starts a new sale, so a billed cart cannot be billed twice.
 */
@Composable
fun PosCheckoutDialog(
    cartItems: SnapshotStateList<CartItem>,
    saleRepository: SaleRepository,
    printerRepository: PrinterRepository,
    shopProfile: ShopProfile,
    billPrintFormat: State<BillPrintFormat>,
    showQrOnBill: State<Boolean>,
    cashier: UserEntity?,
    categoryByProductId: Map<String, String>,
    onDismiss: () -> Unit,
    onNewSale: () -> Unit
) {
    val context = LocalContext.current
    // On the main thread whatever dispatcher the composition has, for the toasts after a suspend.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // New dialogs start in cash mode; switching the chip updates this state.
    val selectedPaymentMode = remember { mutableStateOf(PaymentMode.CASH) }
    // The split fields hold the text as typed and go to processPosSale as state.
    val splitCashAmount = remember { mutableStateOf("") }
    val splitUpiAmount = remember { mutableStateOf("") }
    val splitUpiRef = remember { mutableStateOf("") }
    // Empty until generated; Complete Sale stays disabled while it is empty.
    val generatedBillNumber = remember { mutableStateOf("") }
    val customerName = remember { mutableStateOf("") }
    val customerPhone = remember { mutableStateOf("") }
    // False means the discount text is a rupee amount, true means a percent of the subtotal.
    val isDiscountPercent = remember { mutableStateOf(false) }
    // Set true on the Complete Sale tap and handed to processPosSale; while true, close ignores
    // dismissal and the buttons are disabled.
    val isProcessing = remember { mutableStateOf(false) }
    // Shared by both print buttons, so a running print disables the other button too.
    val isPrinting = remember { mutableStateOf(false) }
    var discountInput by remember { mutableStateOf("") }
    // A non-null value switches the dialog from the payment form to the completed-sale view.
    var completed by remember { mutableStateOf<Pair<SaleEntity, List<SaleItemEntity>>?>(null) }

    // Runs once each time the dialog enters composition, with the prefix read at that moment.
    LaunchedEffect(Unit) {
        generatedBillNumber.value = saleRepository.generateNextBillNumber(shopProfile.invoicePrefix)
    }

    // Tax and the grand total are worked out as SaleRepository.processSale stores them.
    val subtotal = cartItems.sumOf { it.totalBeforeDiscount }
    val taxTotal = cartItems.sumOf { it.taxAmount }
    val discountVal = discountInput.toDoubleOrNull() ?: 0.0
    // Example: subtotal 1000 with 10 and percent chosen gives 100; text that is not a number
    // counts as 0.
    val discountAmount = if (isDiscountPercent.value) subtotal * discountVal / 100.0 else discountVal
    // Tax is added after the discount and is not reduced by it, so 1000 - 100 + 50 gives 950.
    val grandTotal = subtotal - discountAmount + taxTotal
    // After a sale, closing starts a new sale; during processing it does nothing; otherwise it
    // only closes the dialog.
    val close: () -> Unit = { if (completed != null) onNewSale() else if (!isProcessing.value) onDismiss() }

    // The back key, a tap outside and the header's close icon all go through close.
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(
            modifier = Modifier.fillMaxWidth(0.95f),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().background(RoyalNavy).padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "${LanguageManager.strings.billNo} ${generatedBillNumber.value}",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
                IconButton(onClick = close, content = PosUi.checkoutCloseIcon)
            }
            // Copied into a local val so the delegated var can be smart-cast and destructured
            // below.
            val done = completed
            if (done == null) {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    OutlinedTextField(
                        value = customerName.value,
                        onValueChange = { customerName.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = PosUi.customerNameLabel,
                        leadingIcon = PosUi.customerNameIcon,
                        singleLine = true
                    )
                    OutlinedTextField(
                        value = customerPhone.value,
                        onValueChange = { customerPhone.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = PosUi.customerPhoneLabel,
                        leadingIcon = PosUi.customerPhoneIcon,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                    )
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        OutlinedTextField(
                            value = discountInput,
                            onValueChange = { discountInput = it },
                            modifier = Modifier.weight(1f),
                            label = { Text(LanguageManager.strings.discount) },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                        )
                        FilterChip(
                            selected = !isDiscountPercent.value,
                            onClick = { isDiscountPercent.value = false },
                            label = { Text("₹") }
                        )
                        FilterChip(
                            selected = isDiscountPercent.value,
                            onClick = { isDiscountPercent.value = true },
                            label = { Text("%") }
                        )
                    }
                    PosTotalRow(LanguageManager.strings.subtotal, subtotal)
                    // Passed as a negative amount, so the row reads as a deduction.
                    PosTotalRow(LanguageManager.strings.discount, -discountAmount)
                    PosTotalRow(LanguageManager.strings.gstTax, taxTotal)
                    PosTotalRow(LanguageManager.strings.grandTotal, grandTotal, bold = true)
                    // Chips follow the enum's declaration order.
                    val modes = PaymentMode.values()
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        items(modes.size, null, PosCheckoutItemContentType(PosCheckoutNoContentType, modes)) { index ->
                            val mode = modes[index]
                            val isSel = selectedPaymentMode.value == mode
                            // remember(mode) keeps one click lambda per mode across
                            // recompositions.
                            FilterChip(
                                selected = isSel,
                                onClick = remember(mode) { PosCheckoutDialogModeClick(mode, selectedPaymentMode) },
                                label = { PosCheckoutDialogModeLabel(mode, isSel) },
                                colors = FilterChipDefaults.filterChipColors(
                                    selectedContainerColor = RoyalNavy,
                                    selectedLabelColor = Color.White
                                )
                            )
                        }
                    }
                    // The split fields appear only in SPLIT mode; their text stays remembered if
                    // the cashier switches modes and back.
                    if (selectedPaymentMode.value == PaymentMode.SPLIT) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedTextField(
                                value = splitCashAmount.value,
                                onValueChange = { splitCashAmount.value = it },
                                modifier = Modifier.weight(1f),
                                label = PosUi.splitCashLabel,
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                            )
                            OutlinedTextField(
                                value = splitUpiAmount.value,
                                onValueChange = { splitUpiAmount.value = it },
                                modifier = Modifier.weight(1f),
                                label = PosUi.splitUpiLabel,
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                            )
                        }
                        OutlinedTextField(
                            value = splitUpiRef.value,
                            onValueChange = { splitUpiRef.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = PosUi.splitUpiRefLabel,
                            singleLine = true
                        )
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        TextButton(
                            onClick = close,
                            modifier = Modifier.weight(1f),
                            enabled = !isProcessing.value,
                            content = PosUi.checkoutCancelButtonContent
                        )
                        Button(
                            onClick = {
                                isProcessing.value = true
                                scope.launch {
                                    // The cart is copied at the tap, so later edits cannot change
                                    // what is billed. Both the worked-out discount amount and the
                                    // raw typed value are passed.
                                    processPosSale(
                                        saleRepository, cartItems.toList(), discountAmount, discountVal, cashier,
                                        { sale, items -> completed = Pair(sale, items) }, context,
                                        selectedPaymentMode, splitCashAmount, splitUpiAmount, splitUpiRef, generatedBillNumber,
                                        customerName, customerPhone, isDiscountPercent, isProcessing
                                    )
                                }
                            },
                            modifier = Modifier.weight(2f),
                            enabled = !isProcessing.value && generatedBillNumber.value.isNotEmpty(),
                            colors = ButtonDefaults.buttonColors(containerColor = EmeraldGreen)
                        ) {
                            Text(LanguageManager.strings.completeSale, fontWeight = FontWeight.Bold, maxLines = 1)
                        }
                    }
                }
            } else {
                // From here on, only the stored sale and its items are shown and printed, not the
                // live cart.
                val (sale, items) = done
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Icon(Icons.Default.CheckCircle, null, Modifier.size(48.dp), EmeraldGreen)
                    Text(
                        "${LanguageManager.strings.grandTotal} ₹%.2f".format(sale.totalAmount),
                        color = EmeraldGreen,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp
                    )
                    // Shows the customer name and payment mode as processPosSale stored them.
                    Text("${sale.customerName} • ${sale.paymentMode}", color = TextSecondary, fontSize = 13.sp)
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                                // Sharing does not touch isPrinting, so it stays available while a
                                // print runs.
                                shareReceiptPdf(context, sale, items, shopProfile, categoryByProductId, showQrOnBill)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        content = PosUi.sharePdfButtonContent
                    )
                    // The payload is empty when the QR setting is off; the pay caption needs a
                    // non-blank UPI id containing "@", e.g. "shop@bank".
                    Button(
                        onClick = {
                            isPrinting.value = true
                            // The bill QR is a UPI pay link when the shop has a UPI id, else the bill
                            // details; its caption follows the PDF invoice's.
                            val qrPayload = if (showQrOnBill.value) QrCodeGenerator.buildBillQrPayload(sale, shopProfile) else ""
                            val qrCaption = if (shopProfile.upiId.isNotBlank() && shopProfile.upiId.contains("@"))
                                "Scan to Pay via UPI" else "Bill Verification QR"
                            scope.launch {
                                // isPrinting goes to the print helper along with the format state.
                                triggerThermalPrint(
                                    printerRepository, sale, items, shopProfile, categoryByProductId,
                                    qrPayload, qrCaption, context, billPrintFormat, isPrinting
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isPrinting.value,
                        colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy)
                    ) {
                        Icon(Icons.Default.Print, null, Modifier.size(18.dp), Color.White)
                        Spacer(Modifier.width(6.dp))
                        Text(LanguageManager.strings.printBill, fontWeight = FontWeight.Bold)
                    }
                    OutlinedButton(
                        onClick = {
                            isPrinting.value = true
                            scope.launch {
                                // Same flag as the thermal print, so the two prints exclude each
                                // other.
                                triggerBigA4Print(context, sale, items, shopProfile, categoryByProductId, showQrOnBill, isPrinting)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isPrinting.value
                    ) {
                        // The button text comes from the enum's title.
                        Text(BillPrintFormat.A4_FULL_INVOICE.title)
                    }
                    // Same path as closing the completed dialog: the cart is cleared and the
                    // screen returns to the catalogue.
                    Button(
                        onClick = onNewSale,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                        content = PosUi.startNewSaleButtonContent
                    )
                }
            }
        }
    }
}

/** A catalogue card: the product's name, brand and price; a tap opens its variants. */
@Composable
internal fun PosProductCatalogItem(product: ProductEntity, onAdd: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onAdd),
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(1.dp, CardBorder),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(product.name, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // An empty or blank brand leaves no second line.
                if (product.brand.isNotBlank()) Text(product.brand, fontSize = 12.sp, color = TextSecondary)
            }
            // The product's own price; each variant's sellingPrice is shown in the variant dialog.
            Text("₹%.2f".format(product.sellingPrice), fontWeight = FontWeight.Bold, color = RoyalNavy)
        }
    }
}

/** A search-result card's text: size / colour, SKU, price and the stock or cart state. */
@Composable
internal fun ColumnScope.PosBillingItemLabel(
    variant: ProductVariantEntity,
    isOutOfStock: Boolean,
    cartQty: Int,
    isMaxReached: Boolean
) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("${variant.size} / ${variant.color}", fontWeight = FontWeight.Bold)
            // The SKU and the price share one line, with the price formatted in the default
            // locale.
            Text("${variant.sku} • ₹%.2f".format(variant.sellingPrice), fontSize = 12.sp, color = TextSecondary)
        }
        // Same label as the variant dialog rows, fed with this result's cart count.
        StockLabel(isOutOfStock, isMaxReached, variant, cartQty)
    }
}

/**
 * A cart line: name, size / colour and price; the name or the quantity opens the quantity
 * dialog, the circles change the quantity by one, the bin removes the line.
 */
@Composable
internal fun PosCartItemRow(
    item: CartItem,
    onEdit: () -> Unit,
    onUpdateQuantity: (Int) -> Unit,
    onDelete: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(1.dp, CardBorder),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The whole text block opens the quantity dialog, as the number between the circles
            // does.
            Column(Modifier.weight(1f).clickable(onClick = onEdit).padding(vertical = 10.dp)) {
                Text(item.productName, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text("${item.size} / ${item.color} • ₹%.2f".format(item.unitPrice), fontSize = 12.sp, color = TextSecondary)
                // Shows the line total before discount, not the unit price shown above it.
                Text("₹%.2f".format(item.totalBeforeDiscount), fontWeight = FontWeight.Bold, color = RoyalNavy, fontSize = 13.sp)
            }
            // Sends -1 to the handler, which applies the stock limit and removes the line at 0.
            IconButton(onClick = { onUpdateQuantity(-1) }, content = PosUi.decreaseQuantityIcon)
            Box(Modifier.clickable(onClick = onEdit).padding(4.dp)) {
                Text("${item.quantity}", fontWeight = FontWeight.Bold)
            }
            IconButton(onClick = { onUpdateQuantity(1) }) {
                Icon(Icons.Default.AddCircleOutline, "Increase", Modifier.size(20.dp), RoyalNavy)
            }
            // Removes the whole line whatever its quantity.
            IconButton(onClick = onDelete, content = PosUi.removeCartItemIcon)
        }
    }
}

/** One "label ... ₹amount" line of the totals. */
@Composable
private fun PosTotalRow(label: String, amount: Double, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f), fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
        // A negative amount keeps its minus sign, e.g. -100.0 prints as ₹-100.00.
        Text("₹%.2f".format(amount), fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
    }
}
