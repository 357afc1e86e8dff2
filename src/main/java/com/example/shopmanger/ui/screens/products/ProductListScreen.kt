/*
 * The products list: a search field (searchProducts), category chips (ChipItemContent), the
 * product cards (ProductItemContent) and a variants sheet for the tapped product
 * (getVariantsForProduct). The add button opens the add_edit_product form for a new product; the
 * sheet's "Edit" opens it for that product, handed over in productToEditHolder.
 */
package com.example.shopmanger.ui.screens.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.repository.ProductRepository
import com.example.shopmanger.ui.components.AppTopBar
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.theme.RoyalNavy
import com.example.shopmanger.ui.theme.TextSecondary
import kotlinx.coroutines.flow.Flow

/** The product the add_edit_product form edits; null means the form adds a new product. */
internal val productToEditHolder = mutableStateOf<ProductEntity?>(null)

@Composable
fun ProductListScreen(
    productRepository: ProductRepository,
    onBack: () -> Unit,
    onOpenForm: () -> Unit,
) {
    val strings = LanguageManager.strings
    val query = remember { mutableStateOf("") }
    val selectedCategory = remember { mutableStateOf<String?>(null) }
    val selectedProductForVariants = remember { mutableStateOf<ProductEntity?>(null) }
    val allCategories = remember { productRepository.getAllCategories() }.collectAsState(emptyList())
    val productsFlow: Flow<List<ProductEntity>> = remember(query.value) {
        if (query.value.isBlank()) productRepository.allProducts else productRepository.searchProducts(query.value.trim())
    }
    val products by productsFlow.collectAsState(emptyList())
    // Category names repeat across sections ("Jeans"), so the chips show each name once and a chip
    // matches every category of that name.
    val categoryNames = allCategories.value.map { it.name }.distinct()
    val shown = selectedCategory.value?.let { name ->
        val ids = allCategories.value.filter { it.name == name }.map { it.id }.toSet()
        products.filter { it.categoryId in ids }
    } ?: products

    Scaffold(
        topBar = { AppTopBar(title = "Products", subtitle = "${shown.size} garments", showBack = true, onBack = onBack) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    productToEditHolder.value = null
                    onOpenForm()
                },
                containerColor = RoyalNavy,
                contentColor = Color.White,
                content = addProductIcon,
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp)) {
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                placeholder = searchPlaceholder,
                leadingIcon = searchLeadingIcon,
                singleLine = true,
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(
                    count = categoryNames.size,
                    key = ChipItemKey({ this as String }, categoryNames),
                    contentType = ChipItemContentType({ null }, categoryNames),
                ) { index -> ChipItemContent(categoryNames, selectedCategory, index) }
            }
            LazyColumn(contentPadding = PaddingValues(bottom = 80.dp)) {
                items(
                    count = shown.size,
                    key = ProductItemKey({ (this as ProductEntity).id }, shown),
                    contentType = ProductItemContentType({ ProductItemNullContentType(this) }, shown),
                ) { index -> ProductItemContent(shown, allCategories, selectedProductForVariants, index) }
            }
        }
    }

    selectedProductForVariants.value?.let { product ->
        val variants by remember(product.id) { productRepository.getVariantsForProduct(product.id) }.collectAsState(emptyList())
        AlertDialog(
            onDismissRequest = { selectedProductForVariants.value = null },
            title = { Text(product.name, fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    Text(strings.sizesStock, color = TextSecondary)
                    variants.forEach { v ->
                        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text("${v.size} / ${v.color}")
                            Text("${v.currentStock} pcs • ₹%.2f".format(v.sellingPrice))
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { selectedProductForVariants.value = null }, content = closeButtonContent) },
            dismissButton = {
                TextButton(onClick = {
                    productToEditHolder.value = product
                    selectedProductForVariants.value = null
                    onOpenForm()
                }) { Text(strings.edit) }
            },
        )
    }
}
