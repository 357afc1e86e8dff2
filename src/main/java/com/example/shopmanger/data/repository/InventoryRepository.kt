/*
 * Handles stock-level data by passing three live Flow queries straight through from the DAOs and
 * by applying manual stock adjustments. adjustStock runs on the IO dispatcher: it reads the
 * variant, works out a signed change and a new level, writes the new level, inserts a movement
 * record flagged unsynced, and then asks for a one-time sync. getValuationSummary also runs on IO
 * and returns a StockValuationSummary.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.local.entity.StockMovementEntity
import com.example.shopmanger.domain.model.StockMovementType
import com.example.shopmanger.domain.model.StockValuationSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import java.util.UUID

class InventoryRepository(private val db: AppDatabase) {

    fun getAllVariants(): Flow<List<ProductVariantEntity>> = db.productVariantDao().getAllVariants()

    fun getLowStockVariants(): Flow<List<ProductVariantEntity>> = db.productVariantDao().getLowStockVariants()

    fun getRecentStockMovements(): Flow<List<StockMovementEntity>> = db.stockMovementDao().getRecentMovements(50)

    suspend fun adjustStock(
        variantId: String,
        type: StockMovementType,
        quantity: Int,
        notes: String,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // A missing variant id gives a failure Result rather than an exception, and nothing is
        // written.
        val variant = db.productVariantDao().getVariantById(variantId)
            ?: return@withContext Result.failure(Exception("Variant not found"))

        val before = variant.currentStock
        // Only ADJUSTMENT_ADD increases stock; every other type removes
        val delta = if (type == StockMovementType.ADJUSTMENT_ADD) quantity else -quantity
        // Stock never drops below zero: with before 3 and a removal of 5, delta is -5 and after is
        // 0.
        val after = (before + delta).coerceAtLeast(0)

        db.productVariantDao().updateStock(variantId, after)
        // The movement keeps the clamped change, so in the example above quantityChange is -3,
        // the difference between previousStock and newStock.
        db.stockMovementDao().insertMovement(
            StockMovementEntity(
                id = "sm_${UUID.randomUUID()}",
                productId = variant.productId,
                variantId = variantId,
                movementType = type.name,
                quantityChange = after - before, // Signed: negative for removal, positive for add
                previousStock = before,
                newStock = after,
                notes = notes,
                isSynced = false,
            )
        )

        // Sync is requested only after both writes, and any exception it throws is dropped, so the
        // adjustment still returns success.
        try {
            com.example.shopmanger.service.sync.SyncManager.triggerOneTimeSync(com.example.shopmanger.ShopApplication.instance)
        } catch (e: Exception) { }

        Result.success(Unit)
    }

    suspend fun getValuationSummary(): StockValuationSummary = withContext(Dispatchers.IO) {
        val products = db.productDao().getAllProductsList()
        val variants = db.productVariantDao().getAllVariantsList()

        // Stock on hand valued at each variant's purchase and selling price
        val costValue = variants.sumOf { it.currentStock * it.purchasePrice }
        val retailValue = variants.sumOf { it.currentStock * it.sellingPrice }
        StockValuationSummary(
            totalProducts = products.size,
            totalVariants = variants.size,
            totalQuantity = variants.sumOf { it.currentStock },
            totalRetailValue = retailValue,
            totalPurchaseValue = costValue,
            estimatedMargin = retailValue - costValue,
        )
    }
}
