/*
 * Serves purchase and supplier data from AppDatabase's DAOs: reads come back as Flows, and writes
 * run on the IO dispatcher. Recording an inward purchase happens in a fixed order. It inserts the
 * purchase header, then its items re-keyed to that purchase, then raises each variant's stock and
 * logs a movement. Every write is marked unsynced and ends by asking SyncManager for a one-time
 * sync.
 */
package com.example.shopmanger.data.repository

import androidx.room.withTransaction
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.PurchaseEntity
import com.example.shopmanger.data.local.entity.PurchaseItemEntity
import com.example.shopmanger.data.local.entity.StockMovementEntity
import com.example.shopmanger.data.local.entity.SupplierEntity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class PurchaseRepository(private val db: AppDatabase) {

    fun getAllPurchases(): Flow<List<PurchaseEntity>> {
        return db.purchaseDao().getAllPurchases()
    }

    fun getAllSuppliers(): Flow<List<SupplierEntity>> {
        return db.supplierDao().getAllSuppliers()
    }

    /**
     * Forces isSynced to false whatever the caller passed. Any exception from scheduling the sync
     * is discarded, so the local insert still stands.
     */
    suspend fun addSupplier(supplier: SupplierEntity) = withContext(Dispatchers.IO) {
        db.supplierDao().insertSupplier(supplier.copy(isSynced = false))
        try { com.example.shopmanger.service.sync.SyncManager.triggerOneTimeSync(com.example.shopmanger.ShopApplication.instance) } catch (e: Exception) {}
    }

    suspend fun recordPurchaseInward(
        invoiceNumber: String,
        supplierId: String,
        items: List<PurchaseItemEntity>,
        totalAmount: Double,
        notes: String
    ): Result<PurchaseEntity> = withContext(Dispatchers.IO) {
        // IDs are random UUIDs with a pur_ prefix, and items and movements use pi_ and sm_ the
        // same way. Payment status is always PAID.
        val purchaseId = "pur_${UUID.randomUUID()}"
        val purchaseDate = System.currentTimeMillis()

        val purchase = PurchaseEntity(
            id = purchaseId,
            invoiceNumber = invoiceNumber,
            supplierId = supplierId,
            purchaseDate = purchaseDate,
            totalAmount = totalAmount,
            paymentStatus = "PAID",
            notes = notes,
            createdAt = System.currentTimeMillis(),
            isSynced = false
        )

        // The header, items, stock and movements are written in one transaction, so a failing write
        // leaves none of them, and the read of each variant's stock can't interleave with another
        // stock change. A failure comes back as a Result.
        try {
            db.withTransaction {
                db.purchaseDao().insertPurchase(purchase)

                // Store the items under the new purchase, then update stock & create a movement per variant
                val purchaseItems = items.map { it.copy(id = "pi_${UUID.randomUUID()}", purchaseId = purchaseId, isSynced = false) }
                // Items get fresh IDs and this purchaseId, overriding whatever the caller set.
                db.purchaseItemDao().insertPurchaseItems(purchaseItems)

                for (item in purchaseItems) {
                    // Items without a variantId are stored but change no stock and create no movement.
                    if (item.variantId != null) {
                        val variant = db.productVariantDao().getVariantById(item.variantId)
                        // Stock is read before the increment so the movement records both sides, and a
                        // missing variant counts as 0. Example: stock 5 plus quantity 3 logs 5 → 8.
                        val prevStock = variant?.currentStock ?: 0
                        val newStock = prevStock + item.quantity

                        db.productVariantDao().incrementStock(item.variantId, item.quantity)

                        // The invoice number, not the purchase ID, becomes the movement's referenceId.
                        db.stockMovementDao().insertMovement(
                            StockMovementEntity(
                                id = "sm_${UUID.randomUUID()}",
                                productId = item.productId,
                                variantId = item.variantId,
                                movementType = "PURCHASE_INWARD",
                                quantityChange = item.quantity,
                                previousStock = prevStock,
                                newStock = newStock,
                                referenceId = invoiceNumber,
                                notes = "Inward from Supplier Invoice #$invoiceNumber",
                                isSynced = false
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            return@withContext Result.failure(e)
        }
        
        // Trigger a one-time sync for the new purchase and items
        try {
            com.example.shopmanger.service.sync.SyncManager.triggerOneTimeSync(com.example.shopmanger.ShopApplication.instance)
        } catch (e: Exception) {}
        
        Result.success(purchase)
    }
}
