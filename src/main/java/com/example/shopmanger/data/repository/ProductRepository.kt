/*
 * Stores and reads shop products, categories, product variants and stock movements through the
 * DAOs of the given AppDatabase, with reads returned as Flows and writes done on Dispatchers.IO.
 * Every write stamps the current time into updatedAt, clears isSynced so the row counts as pending
 * upload, and then asks SyncManager for a one-time sync. Barcode lookup checks variant barcodes
 * before product barcodes. Stock intake creates or refreshes a product, creates or tops up its
 * size/color variants, and logs one stock movement per changed variant.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.CategoryEntity
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.local.entity.StockMovementEntity
import com.example.shopmanger.service.sync.SyncManager
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ProductRepository(private val db: AppDatabase) {

    // Products
    val allProducts: Flow<List<ProductEntity>>
        get() = db.productDao().getAllProducts()
    
    fun getAllCategories(): Flow<List<CategoryEntity>> = db.categoryDao().getAllCategories()

    // Categories filtered by section
    fun getCategoriesBySection(section: String): Flow<List<CategoryEntity>> = db.categoryDao().getCategoriesBySection(section)

    // Products by Category
    fun getProductsByCategory(categoryId: String): Flow<List<ProductEntity>> = db.productDao().getProductsByCategory(categoryId)

    // Global Searches
    fun searchProducts(query: String): Flow<List<ProductEntity>> = db.productDao().searchProducts(query)

    // - Variants for a product
    fun getVariantsForProduct(productId: String): Flow<List<ProductVariantEntity>> = db.productVariantDao().getVariantsForProduct(productId)
    /**
     * One-shot list form of the variant query, used where a Flow cannot be collected, such as
     * inside the barcode lookup and other suspend code.
     */
    suspend fun getVariantsListForProduct(productId: String): List<ProductVariantEntity> = withContext(Dispatchers.IO) {
        db.productVariantDao().getVariantsListForProduct(productId)
    }

    // Lookup Barcode (Check variants first, then direct product barcodes)
    suspend fun findVariantByBarcode(barcode: String): Pair<ProductEntity?, ProductVariantEntity?> = withContext(Dispatchers.IO) {
        // 1. Check Variant Barcode
        val variant = db.productVariantDao().getVariantByBarcode(barcode)
        // A variant barcode match wins over a product barcode match; if the variant's product row
        // is missing, the result is a null product paired with a non-null variant.
        if (variant != null) {
            val product = db.productDao().getProductById(variant.productId)
            return@withContext Pair(product, variant)
        }
        
        // 2. Check product barcode
        val product = db.productDao().getProductByBarcode(barcode)
        if (product != null) {
            // Take the first variant associated with the product
            val variants = db.productVariantDao().getVariantsListForProduct(product.id)
            // A product with no variants yields a null variant, and which variant counts as first
            // depends on the DAO query's ordering.
            return@withContext Pair(product, variants.firstOrNull())
        }

        // Both halves are null only when neither a variant nor a product carries this barcode.
        return@withContext Pair(null, null)
    }

    // Save product and variants
    suspend fun saveProductWithVariants(product: ProductEntity, variants: List<ProductVariantEntity>) = withContext(Dispatchers.IO) {
        // One timestamp is shared, so the product and all its variants from this save carry the
        // same updatedAt.
        val now = System.currentTimeMillis()
        val updatedProduct = product.copy(updatedAt = now, isSynced = false)
        db.productDao().insertProduct(updatedProduct)
        val updatedVariants = variants.map { it.copy(updatedAt = now, isSynced = false) }
        db.productVariantDao().insertVariants(updatedVariants)
        triggerAutoSync()
    }

    // Update product details
    suspend fun updateProductDetails(product: ProductEntity, updateVariantPrices: Boolean = true) = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        val updatedProduct = product.copy(updatedAt = now, isSynced = false)
        db.productDao().insertProduct(updatedProduct)
        // By default every variant of the product is overwritten with the product's selling and
        // purchase prices; pass false to keep per-variant prices.
        if (updateVariantPrices) {
            // Apply the product prices to its variants
            db.productVariantDao().updateVariantPricesForProduct(
                productId = product.id,
                sellingPrice = product.sellingPrice,
                purchasePrice = product.purchasePrice,
                timestamp = now
            )
        }
        triggerAutoSync()
    }

    // Soft delete a product
    suspend fun deleteProduct(id: String) = withContext(Dispatchers.IO) {
        // Mark an existing product inactive, else soft delete it by id
        val prod = db.productDao().getProductById(id)
        // An existing row is kept but marked inactive and unsynced, so the change is pending
        // upload like any other edit.
        if (prod != null) {
            db.productDao().insertProduct(prod.copy(isActive = false, updatedAt = System.currentTimeMillis(), isSynced = false))
        } else {
            // Runs when no row with this id was found.
            db.productDao().softDeleteProduct(id)
        }
        triggerAutoSync()
    }

    suspend fun deleteProductCompletely(id: String) = withContext(Dispatchers.IO) {
        val syncRepo = SyncRepository(db)
        // The deletion is queued before the rows are removed, and variants are removed before
        // their product.
        syncRepo.queueDeletedProduct(id)
        db.productVariantDao().deleteVariantsForProduct(id)
        db.productDao().deleteProductPermanently(id)
        triggerAutoSync()
    }

    suspend fun deleteVariantCompletely(variantId: String) = withContext(Dispatchers.IO) {
        val syncRepo = SyncRepository(db)
        // As with products, the deletion is queued before the variant row is removed.
        syncRepo.queueDeletedVariant(variantId)
        db.productVariantDao().deleteVariant(variantId)
        triggerAutoSync()
    }

    // Inward Stock entry directly under product (incremental stock)
    suspend fun addOrUpdateStock(
        productId: String?,
        name: String,
        brand: String,
        categoryId: String?,
        purchasePrice: Double,
        sellingPrice: Double,
        variantsList: List<Triple<String, String, Int>> // size, color, qty
    ): Result<Pair<ProductEntity, Int>> = withContext(Dispatchers.IO) {
        // Any exception from the lookups and inserts below is returned as Result.failure instead
        // of being thrown to the caller.
        try {
            // A null or blank productId, or an id with no stored row, takes the new-product path.
            var product = if (!productId.isNullOrBlank()) db.productDao().getProductById(productId) else null
            
            // If new product, create it
            if (product == null) {
                val newProdId = "prod_${UUID.randomUUID()}"
                // The suffix is the clock modulo 10000, in the range 0..9999; for example, name
                // "Shirt" at a time ending in 5678 gives "SKU-SHI-5678".
                val genericSku = "SKU-${name.take(3).uppercase()}-${System.currentTimeMillis() % 10000}"
                // A blank brand is stored as "Generic", and a non-blank brand has its whitespace
                // trimmed.
                val cleanBrand = brand.trim().ifBlank { "Generic" }
                product = ProductEntity(
                    id = newProdId,
                    categoryId = categoryId,
                    name = name.trim(),
                    sku = genericSku,
                    barcode = null,
                    brand = cleanBrand,
                    purchasePrice = purchasePrice,
                    sellingPrice = sellingPrice,
                    minStockAlert = 5,
                    isActive = true,
                    isSynced = false
                )
                db.productDao().insertProduct(product)
            } else {
                // Update existing product details
                product = product.copy(
                    categoryId = categoryId ?: product.categoryId,
                    name = name.ifBlank { product.name },
                    brand = brand.ifBlank { product.brand },
                    purchasePrice = if (purchasePrice > 0) purchasePrice else product.purchasePrice,
                    sellingPrice = if (sellingPrice > 0) sellingPrice else product.sellingPrice,
                    isActive = true,
                    updatedAt = System.currentTimeMillis(),
                    isSynced = false
                )
                // Blank name or brand, a null category and non-positive prices keep the stored
                // values, and the product is always reactivated.
                db.productDao().updateProduct(product)
            }

            // Sums only the quantities actually applied, so skipped entries add nothing.
            var totalStockAdded = 0

            // Configure variants
            for ((size, color, qty) in variantsList) {
                // Entries with zero or negative qty are skipped, with no variant and no movement
                // written.
                if (qty > 0) {
                    // Matches on the trimmed size and color, so a repeated size/color pair in
                    // variantsList creates the variant once and then increments it.
                    var existingVariant = db.productVariantDao().getVariantByProductSizeColor(
                        product.id,
                        size.trim(),
                        color.trim()
                    )

                    if (existingVariant == null) {
                        // Create fresh variant
                        val variantId = "var_${UUID.randomUUID()}"
                        // For example, product SKU "SKU-SHI-5678", color " red " and size "M" give
                        // "SKU-SHI-5678-RED-M".
                        val variantSku = "${product.sku}-${color.trim().take(3).uppercase()}-${size.trim()}"
                        val newVariant = ProductVariantEntity(
                            id = variantId,
                            productId = product.id,
                            size = size.trim(),
                            color = color.trim(),
                            sku = variantSku,
                            barcode = null,
                            purchasePrice = if (purchasePrice > 0) purchasePrice else product.purchasePrice,
                            sellingPrice = if (sellingPrice > 0) sellingPrice else product.sellingPrice,
                            currentStock = qty,
                            minStockAlert = 2,
                            isSynced = false
                        )
                        // A new variant starts at qty, which is why its movement records
                        // previousStock 0 and the type PURCHASE_INWARD.
                        db.productVariantDao().insertVariant(newVariant)
                        
                        // Add inward movement
                        db.stockMovementDao().insertMovement(
                            StockMovementEntity(
                                id = "sm_${UUID.randomUUID()}",
                                productId = product.id,
                                variantId = variantId,
                                movementType = "PURCHASE_INWARD",
                                quantityChange = qty,
                                previousStock = 0,
                                newStock = qty,
                                notes = "Initial Stock added",
                                isSynced = false
                            )
                        )
                        totalStockAdded += qty
                    } else {
                        // Increment Stock
                        val newStock = existingVariant.currentStock + qty
                        // For example, currentStock 4 and qty 3 store 7, and the movement records
                        // ADJUSTMENT_ADD from 4 to 7.
                        db.productVariantDao().updateStock(existingVariant.id, newStock)
                        
                        // Add inward movement
                        db.stockMovementDao().insertMovement(
                            StockMovementEntity(
                                id = "sm_${UUID.randomUUID()}",
                                productId = product.id,
                                variantId = existingVariant.id,
                                movementType = "ADJUSTMENT_ADD",
                                quantityChange = qty,
                                previousStock = existingVariant.currentStock,
                                newStock = newStock,
                                notes = "Inward Stock added",
                                isSynced = false
                            )
                        )
                        totalStockAdded += qty
                    }
                }
            }
            
            // Sync is requested once after the whole loop, not once per variant.
            triggerAutoSync()
            // Returns the product as saved, whether newly created or updated, together with the
            // total quantity added.
            Result.success(Pair(product, totalStockAdded))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Any exception from scheduling the sync is swallowed, so a write that already succeeded is
     * never reported as failed; it uses the ShopApplication.instance context.
     */
    private fun triggerAutoSync() {
        try {
            SyncManager.triggerOneTimeSync(ShopApplication.instance)
        } catch (e: Exception) {
            // Sync trigger failures are ignored
        }
    }
}
