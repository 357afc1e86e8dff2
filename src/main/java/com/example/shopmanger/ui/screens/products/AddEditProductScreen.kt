/*
 * The add_edit_product form, built from the labels in ProductScreens.kt. With no product handed
 * over in productToEditHolder it adds a new product and its size/colour/qty rows through
 * saveProductWithVariants; with one it edits that product's details and prices through
 * updateProductDetails (variant rows are not part of an edit). Name and sell price are required,
 * as their "*" labels say. The save runs in a scope on Dispatchers.Main, so navigation and toasts run
 * on the main thread.
 */
package com.example.shopmanger.ui.screens.products

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.repository.ProductRepository
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.theme.RoyalNavy
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every form field is seeded from the product in productToEditHolder, and the Save and Cancel
 * paths set that holder back to null before calling onBack.
 */
@Composable
fun AddEditProductScreen(
    productRepository: ProductRepository,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // The scope belongs to this composition, so a save launched here is cancelled if the screen
    // leaves the composition before it finishes.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // The holder is read only at the first composition, so a later change to productToEditHolder
    // does not switch this screen between add and edit.
    val editing = remember { productToEditHolder.value }
    val name = remember { mutableStateOf(editing?.name ?: "") }
    val brand = remember { mutableStateOf(editing?.brand ?: "") }
    val baseSku = remember { mutableStateOf(editing?.sku ?: "") }
    // A stored price appears as its Double text, for example 250.0 becomes "250.0".
    val costPrice = remember { mutableStateOf(editing?.purchasePrice?.toString() ?: "") }
    val sellPrice = remember { mutableStateOf(editing?.sellingPrice?.toString() ?: "") }
    // The flow is remembered so it is not fetched again on each recomposition, and the state
    // starts as an empty list, so category lookups find nothing until the first list arrives.
    val allCategories = remember { productRepository.getAllCategories() }.collectAsState(emptyList())
    val selectedCategory = remember { mutableStateOf<String?>(null) }
    // This check runs on every recomposition until a name is found, so the edited product's
    // category is preselected once the categories load, and it stays unselected if no category has
    // its id.
    if (editing != null && selectedCategory.value == null) {
        selectedCategory.value = allCategories.value.find { it.id == editing.categoryId }?.name
    }
    // Only one chip appears for each category name, and save() later maps a name back to the first
    // category that has it.
    val categoryNames = allCategories.value.map { it.name }.distinct()
    // The form starts with one empty row.
    val variantRows = remember { mutableStateListOf(Triple("", "", "")) } // size, colour, qty
    val isSaving = remember { mutableStateOf(false) }

    // For example, a sell price of "0", "-5" or "abc" stops the save with a toast.
    fun save() {
        val sell = sellPrice.value.toDoubleOrNull()
        if (name.value.isBlank() || sell == null || sell <= 0) {
            Toast.makeText(context, "Product name and sell price are required", Toast.LENGTH_SHORT).show()
            return
        }
        // A blank or non-numeric cost price is saved as 0.0.
        val cost = costPrice.value.toDoubleOrNull() ?: 0.0
        // This is null when no chip is selected.
        val categoryId = allCategories.value.find { it.name == selectedCategory.value }?.id
        // Setting this before the launch disables the Save button, so a second tap cannot start a
        // second save.
        isSaving.value = true
        scope.launch {
            // In edit mode a blank SKU keeps the old SKU, and no selected chip keeps the old
            // categoryId. A blank brand is saved blank here.
            if (editing != null) {
                productRepository.updateProductDetails(
                    editing.copy(
                        name = name.value.trim(), brand = brand.value.trim(), sku = baseSku.value.trim().ifBlank { editing.sku },
                        categoryId = categoryId ?: editing.categoryId, purchasePrice = cost, sellingPrice = sell,
                    )
                )
            } else {
                // Example: the name " Denim Jeans " trims and takes "Den", which becomes "DEN".
                // The time in milliseconds modulo 10000 gives 0 to 9999, so a result might be
                // "SKU-DEN-4821".
                val sku = baseSku.value.trim().ifBlank { "SKU-${name.value.trim().take(3).uppercase()}-${System.currentTimeMillis() % 10000}" }
                // The id is "prod_" plus a random UUID, a blank brand becomes "Generic", and
                // barcode starts as null.
                val product = ProductEntity(
                    id = "prod_${UUID.randomUUID()}", categoryId = categoryId, name = name.value.trim(), sku = sku,
                    barcode = null, brand = brand.value.trim().ifBlank { "Generic" }, purchasePrice = cost, sellingPrice = sell,
                )
                // A row is kept if its size or colour is non-blank, so a row holding only a
                // quantity is dropped. A non-numeric qty becomes 0 stock. Example: SKU
                // "SKU-DEN-4821", colour "blue" and size "32" give the variant SKU
                // "SKU-DEN-4821-BLU-32". Each variant copies the product's cost and sell price.
                val variants = variantRows.filter { it.first.isNotBlank() || it.second.isNotBlank() }.map { (size, color, qty) ->
                    ProductVariantEntity(
                        id = "var_${UUID.randomUUID()}", productId = product.id, size = size.trim(), color = color.trim(),
                        sku = "$sku-${color.trim().take(3).uppercase()}-${size.trim()}", barcode = null,
                        purchasePrice = cost, sellingPrice = sell, currentStock = qty.toIntOrNull() ?: 0,
                    )
                }
                // If every row was filtered out, the product is saved with an empty variant list.
                productRepository.saveProductWithVariants(product, variants)
            }
            // This runs after the repository call returns, and clearing the holder means the next
            // visit starts in add mode.
            productToEditHolder.value = null
            onBack()
        }
    }

    // The title shows whether a product was handed over at the first composition.
    Scaffold(
        topBar = {
            AppTopBar(
                title = if (editing == null) "Add Product" else "Edit Product",
                subtitle = editing?.name ?: "",
                showBack = true,
                onBack = onBack,
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(12.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = productNameLabel, placeholder = productNamePlaceholder, singleLine = true)
            OutlinedTextField(brand.value, { brand.value = it }, Modifier.fillMaxWidth(), label = brandLabel, singleLine = true)
            OutlinedTextField(baseSku.value, { baseSku.value = it }, Modifier.fillMaxWidth(), label = baseSkuLabel, singleLine = true)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The chips are built from the distinct name list, so each index maps to one
                // unique name.
                items(
                    count = categoryNames.size,
                    key = ChipItemKey({ this as String }, categoryNames),
                    contentType = ChipItemContentType({ null }, categoryNames),
                ) { index -> ChipItemContent(categoryNames, selectedCategory, index) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    costPrice.value, { costPrice.value = it }, Modifier.weight(1f), label = costPriceLabel, prefix = costPricePrefix,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
                )
                OutlinedTextField(
                    sellPrice.value, { sellPrice.value = it }, Modifier.weight(1f), label = sellPriceLabel, prefix = sellPricePrefix,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
                )
            }
            if (editing == null) {
                // Each edit writes a copied Triple back at index i, and this replacement is what
                // makes the state list recompose. Deleting every row leaves no rows to save.
                variantRows.forEachIndexed { i, row ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        OutlinedTextField(row.first, { variantRows[i] = row.copy(first = it) }, Modifier.weight(1f), label = sizeLabel, singleLine = true)
                        OutlinedTextField(row.second, { variantRows[i] = row.copy(second = it) }, Modifier.weight(1f), label = colorLabel, singleLine = true)
                        OutlinedTextField(
                            row.third, { variantRows[i] = row.copy(third = it) }, Modifier.weight(0.7f), label = qtyLabel,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true,
                        )
                        IconButton(onClick = { variantRows.removeAt(i) }, content = removeVariantIcon)
                    }
                }
                IconButton(onClick = { variantRows.add(Triple("", "", "")) }, content = addVariantIcon)
            }
            // This stays disabled for as long as isSaving is true.
            Button(
                onClick = { save() },
                enabled = !isSaving.value,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = RoyalNavy),
                content = saveProductButtonContent,
            )
            // Cancel also clears the holder, so a later visit opens in add mode.
            OutlinedButton(onClick = {
                productToEditHolder.value = null
                onBack()
            }, modifier = Modifier.fillMaxWidth(), content = cancelButtonContent)
        }
    }
}
