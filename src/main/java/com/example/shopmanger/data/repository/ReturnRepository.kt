/*
 * Records a customer return against an earlier sale and adjusts inventory to match. All reads and
 * writes go through the Room-style DAOs on AppDatabase. The main path runs in order: build the
 * return lines and touch stock, save the return header, save its lines, then ask SyncManager for a
 * sync. Every saved row starts with isSynced set to false, so the sync process can find it.
 */
package com.example.shopmanger.data.repository

import androidx.room.withTransaction
import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.ReturnEntity
import com.example.shopmanger.data.local.entity.ReturnItemEntity
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.local.entity.StockMovementEntity
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.domain.model.ReturnAction
import com.example.shopmanger.domain.model.ReturnReason
import com.example.shopmanger.service.sync.SyncManager
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state of its own, so each call works only through the given database.
 */
class ReturnRepository(private val db: AppDatabase) {

    fun getAllReturns(): Flow<List<ReturnEntity>> {
        return db.returnDao().getAllReturns()
    }

    /**
     * What the customer paid for [qty] units of the sale line before tax: the unit price less the
     * line's discount per unit, less the bill's discount share. With 10% off the bill, 3 units at
     * 120.0 give 324.0.
     */
    fun refundFor(sale: SaleEntity, saleItem: SaleItemEntity, qty: Int): Double {
        val billShare = if (sale.subtotal > 0) 1 - sale.discountAmount / sale.subtotal else 1.0
        return (saleItem.unitPrice - saleItem.discount / saleItem.quantity) * billShare * qty
    }

    /**
     * Runs on the IO dispatcher. An exception from any DAO call rolls back every write of the
     * return, and the caller sees it as a thrown error rather than a Result.failure.
     */
    suspend fun processReturn(
        originalSale: SaleEntity,
        itemsToReturn: List<Pair<SaleItemEntity, Int>>, // Pair(SaleItemEntity, QuantityToReturn)
        reason: ReturnReason,
        action: ReturnAction,
        processedBy: UserEntity?
    ): Result<ReturnEntity> = withContext(Dispatchers.IO) {
        val returnId = "ret_${UUID.randomUUID()}"
        // The number is the current year plus the count of returns so far plus one, padded to four
        // digits as bill numbers are, so no two returns share a number.
        val returnNum = "RET-${Calendar.getInstance().get(Calendar.YEAR)}-${String.format("%04d", db.returnDao().getAllReturnsList().size + 1)}"
        
        // Stock, ledger rows, the return and its lines are written in one transaction, so a failing
        // write leaves none of them and submitting again can't record a line twice.
        val savedReturn = db.withTransaction {
            var totalRefundAmount = 0.0
            val returnItemsList = mutableListOf<ReturnItemEntity>()
        
            // Each pair is one sale line and how many of it come back. The refund for the line is what
            // was paid for those units (refundFor), so 3 units at 120.0 with no discount add 360.0.
            itemsToReturn.forEach { (saleItem, qty) ->
                val itemRefund = refundFor(originalSale, saleItem, qty)
                totalRefundAmount += itemRefund
            
                // Map to ReturnItemEntity
                returnItemsList.add(
                    ReturnItemEntity(
                        id = "ri_${UUID.randomUUID()}",
                        returnId = returnId,
                        productId = saleItem.productId,
                        variantId = saleItem.variantId,
                        quantity = qty,
                        unitPrice = saleItem.unitPrice,
                        totalRefund = itemRefund,
                        returnAction = action.name,
                        isSynced = false
                    )
                )
            
                // Handle Inventory
                if (action == ReturnAction.RESTOCK && saleItem.variantId != null) {
                    // Increment physical stock
                    val variant = db.productVariantDao().getVariantById(saleItem.variantId)
                    // The stock is read before the increment so the ledger row can record it. If no
                    // variant is found, the previous stock counts as 0 and the new stock as qty.
                    val prevStock = variant?.currentStock ?: 0
                    db.productVariantDao().incrementStock(saleItem.variantId, qty)
                
                    // Ledger log
                    db.stockMovementDao().insertMovement(
                        StockMovementEntity(
                            id = "sm_${UUID.randomUUID()}",
                            productId = saleItem.productId,
                            variantId = saleItem.variantId,
                            movementType = "RETURN_RESTOCK",
                            quantityChange = qty,
                            previousStock = prevStock,
                            newStock = prevStock + qty,
                            referenceId = returnNum,
                            notes = "Restocked from Return $returnNum (Bill ${originalSale.billNumber})",
                            isSynced = false
                        )
                    )
                } else if (saleItem.variantId != null) {
                    // Mark as Damaged in Ledger (do not increment physical stock)
                    val currentStock = db.productVariantDao().getVariantById(saleItem.variantId)?.currentStock ?: 0
                    db.stockMovementDao().insertMovement(
                        StockMovementEntity(
                            id = "sm_${UUID.randomUUID()}",
                            productId = saleItem.productId,
                            variantId = saleItem.variantId,
                            movementType = "RETURN_DAMAGED",
                            quantityChange = 0, // no physical change
                            previousStock = currentStock,
                            newStock = currentStock,
                            referenceId = returnNum,
                            notes = "Defective garment returned in $returnNum (Marked damaged)",
                            isSynced = false
                        )
                    )
                }
            }
        
            // The refund total and the return lines are complete at this point. The refund method
            // depends only on the action: RESTOCK gives "REFUND", and anything else gives
            // "DEFECTIVE_RETURN".
            val returnEntity = ReturnEntity(
                id = returnId,
                returnNumber = returnNum,
                originalSaleId = originalSale.id,
                billNumber = originalSale.billNumber,
                customerId = originalSale.customerId,
                refundAmount = totalRefundAmount,
                returnReason = reason.name,
                actionType = if (action == ReturnAction.RESTOCK) "REFUND" else "DEFECTIVE_RETURN",
                processedBy = processedBy?.id,
                returnDate = System.currentTimeMillis(),
                createdAt = System.currentTimeMillis(),
                isSynced = false
            )
        
            // The header is written before its lines, and any stock changes are already stored by now.
            db.returnDao().insertReturn(returnEntity)
            db.returnItemDao().insertReturnItems(returnItemsList)
            returnEntity
        }
        
        // Trigger a one-time sync; failures are ignored
        try { SyncManager.triggerOneTimeSync(ShopApplication.getInstance()) } catch (_: Exception) {}
        // A sync failure cannot stop this result, because the catch above swallows it.
        Result.success(savedReturn)
    }
}
