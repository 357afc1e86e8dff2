/*
 * Records shop checkouts in the local database and reads sales back from it. The read methods
 * either return a DAO Flow or run a single DAO query on the IO dispatcher. processSale is the only
 * write path, and it runs in this order: check stock for every cart line, compute the totals,
 * resolve the customer by phone, and build the sale, item and payment rows. It then inserts those
 * rows, decrements stock and logs a movement for each line, saves the customer and requests a
 * one-time sync. All state lives in the database passed in, and the class keeps no fields of its
 * own.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.CustomerEntity
import com.example.shopmanger.data.local.entity.PaymentEntity
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.local.entity.StockMovementEntity
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.domain.model.CartItem
import com.example.shopmanger.domain.model.PaymentMode
import com.example.shopmanger.domain.model.SplitPaymentDetail
import com.example.shopmanger.service.sync.SyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.UUID

/**
 * Every method goes through the given db. The suspend methods switch to Dispatchers.IO, so callers
 * may invoke them from the main thread.
 */
class SaleRepository(private val db: AppDatabase) {

    fun getAllSales(): Flow<List<SaleEntity>> = db.saleDao().getAllSales()

    /**
     * The lower bound is midnight of the current day in the device's default time zone, so at
     * 15:42 it becomes today at 00:00:00.000. The bound is computed once per call, so a collected
     * Flow keeps that day's start and does not roll over at midnight.
     */
    fun getTodaySales(): Flow<List<SaleEntity>> {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startOfDay = calendar.timeInMillis
        return db.saleDao().getTodaySales(startOfDay)
    }

    suspend fun getSaleByBillNumber(billNumber: String): SaleEntity? = withContext(Dispatchers.IO) {
        db.saleDao().getSaleByBillNumber(billNumber)
    }

    suspend fun getSaleItems(saleId: String): List<SaleItemEntity> = withContext(Dispatchers.IO) {
        db.saleItemDao().getItemsForSale(saleId)
    }

    suspend fun getSalePayments(saleId: String): List<PaymentEntity> = withContext(Dispatchers.IO) {
        db.paymentDao().getPaymentsForSale(saleId)
    }

    /**
     * The number is the total count of stored sales plus one, zero-padded to at least four digits,
     * so 41 stored sales give SS-<year>-0042. Past 9999 the number just grows wider. The count
     * covers sales from every year, so it does not restart when the year changes.
     */
    suspend fun generateNextBillNumber(prefix: String = "SS"): String = withContext(Dispatchers.IO) {
        val currentCount = db.saleDao().getTotalSalesCount()
        val nextNum = currentCount + 1
        val year = Calendar.getInstance().get(Calendar.YEAR)
        "$prefix-$year-${String.format("%04d", nextNum)}"
    }

    /**
     * Checks stock, records the sale with its items and payments, deducts inventory,
     * saves the customer and triggers a sync.
     */
    suspend fun processSale(
        billNumber: String,
        customerName: String,
        customerPhone: String,
        cartItems: List<CartItem>,
        discountAmount: Double,
        discountPercent: Double,
        paymentMode: PaymentMode,
        splitDetails: SplitPaymentDetail?,
        cashier: UserEntity?,
        notes: String? = null
    ): Result<SaleEntity> = withContext(Dispatchers.IO) {
        // Failures come back as Result values rather than exceptions. An empty cart fails before
        // any database read or write.
        if (cartItems.isEmpty()) return@withContext Result.failure(Exception("Cart is empty"))

        // Verify stock before processing checkout
        cartItems.forEach { cartItem ->
            val variant = db.productVariantDao().getVariantById(cartItem.variantId)
            // A variant that is not found counts as zero stock, so any positive quantity for an
            // unknown variantId fails. The first failing line stops the whole checkout before
            // anything is written.
            val stock = variant?.currentStock ?: 0
            if (cartItem.quantity > stock) {
                return@withContext Result.failure(
                    IllegalStateException("Stock Limit Exceeded: Only $stock pcs available in stock for '${cartItem.productName}' (Size ${cartItem.size}), but ${cartItem.quantity} pcs requested. Please reduce quantity.")
                )
            }
        }

        val saleId = "sale_${UUID.randomUUID()}"
        // The grand total is subtotal minus the sale-level discount plus the summed line tax. For
        // example, a subtotal of 1000 with a discount of 100 and tax of 45 gives 945.
        // discountPercent is only stored on the sale and is not applied here.
        val subtotal = cartItems.sumOf { it.totalBeforeDiscount }
        val taxTotal = cartItems.sumOf { it.taxAmount }
        val grandTotal = subtotal - discountAmount + taxTotal

        val trimmedPhone = customerPhone.trim()
        val trimmedName = customerName.trim()

        // Resolve existing customer by phone or create a new one
        val customer = if (trimmedPhone.isNotBlank()) {
            // A blank phone means no customer record is created or updated. For an existing phone,
            // the name changes only when a non-blank name was entered, and grandTotal is added to
            // totalPurchases. A new customer starts with totalPurchases equal to this sale.
            val existing = db.customerDao().getCustomerByPhone(trimmedPhone)
            if (existing != null) {
                existing.copy(
                    name = if (trimmedName.isBlank()) existing.name else trimmedName,
                    totalPurchases = existing.totalPurchases + grandTotal,
                    isSynced = false
                )
            } else {
                CustomerEntity(
                    id = "cust_${UUID.randomUUID()}",
                    name = if (trimmedName.isBlank()) "Customer" else trimmedName,
                    phone = trimmedPhone,
                    totalPurchases = grandTotal,
                    isSynced = false
                )
            }
        } else null

        // Build completed sale entity
        val saleEntity = SaleEntity(
            id = saleId,
            billNumber = billNumber,
            customerId = customer?.id,
            customerName = if (trimmedName.isBlank()) "Walk-in Customer" else trimmedName,
            customerPhone = trimmedPhone,
            subtotal = subtotal,
            discountAmount = discountAmount,
            discountPercent = discountPercent,
            taxAmount = taxTotal,
            totalAmount = grandTotal,
            paymentMode = paymentMode.name,
            "COMPLETED",
            cashierId = cashier?.id,
            cashierName = cashier?.fullName ?: "Staff",
            saleDate = System.currentTimeMillis(),
            notes = notes,
            createdAt = System.currentTimeMillis(),
            false
        )

        // Create Sale Items
        val saleItemEntities = cartItems.map { cartItem ->
            SaleItemEntity(
                id = "si_${UUID.randomUUID()}",
                saleId = saleId,
                productId = cartItem.productId,
                variantId = cartItem.variantId,
                productName = cartItem.productName,
                size = cartItem.size,
                color = cartItem.color,
                quantity = cartItem.quantity,
                unitPrice = cartItem.unitPrice,
                discount = cartItem.discountAmount,
                taxRate = cartItem.taxRatePercent,
                totalPrice = cartItem.grandTotal,
                false
            )
        }

        // Build payment records
        val paymentEntities = mutableListOf<PaymentEntity>()
        // Only positive split amounts produce a payment row, so 500 cash with 0 UPI and 0 card
        // yields a single CASH row. The split amounts are not checked against grandTotal. If the
        // mode is SPLIT but splitDetails is null, the else branch writes one row with method
        // SPLIT.
        if (paymentMode == PaymentMode.SPLIT && splitDetails != null) {
            if (splitDetails.cashAmount > 0.0) {
                paymentEntities.add(
                    PaymentEntity(
                        id = "pay_${UUID.randomUUID()}",
                        saleId = saleId,
                        paymentMode = "CASH",
                        amount = splitDetails.cashAmount
                    )
                )
            }
            if (splitDetails.upiAmount > 0.0) {
                paymentEntities.add(
                    PaymentEntity(
                        id = "pay_${UUID.randomUUID()}",
                        saleId = saleId,
                        paymentMode = "UPI",
                        amount = splitDetails.upiAmount,
                        referenceNumber = splitDetails.upiRefNumber
                    )
                )
            }
            if (splitDetails.cardAmount > 0.0) {
                paymentEntities.add(
                    PaymentEntity(
                        id = "pay_${UUID.randomUUID()}",
                        saleId = saleId,
                        paymentMode = "CARD",
                        amount = splitDetails.cardAmount,
                        referenceNumber = splitDetails.cardRefNumber
                    )
                )
            }
        } else {
            // Outside a split, one payment row carries the full grandTotal, labelled with the enum
            // name.
            paymentEntities.add(
                PaymentEntity(
                    id = "pay_${UUID.randomUUID()}",
                    saleId = saleId,
                    paymentMode = paymentMode.name,
                    amount = grandTotal
                )
            )
        }

        // Execute database inserts
        db.saleDao().insertSale(saleEntity)
        // Items and payments reference saleId, and they are inserted after the sale row they point
        // to.
        db.saleItemDao().insertSaleItems(saleItemEntities)
        db.paymentDao().insertPayments(paymentEntities)

        // Deduct from inventory
        cartItems.forEach { cartItem ->
            val variant = db.productVariantDao().getVariantById(cartItem.variantId)
            // Stock is read again here so the movement log can record the level before and after
            // the sale. newStock is clamped at zero, so a previous level of 3 and a quantity of 5
            // give 0. The stored level is changed by decrementStock, which receives only the
            // quantity.
            val previousStock = variant?.currentStock ?: 0
            val newStock = maxOf(0, previousStock - cartItem.quantity)

            db.productVariantDao().decrementStock(cartItem.variantId, cartItem.quantity)

            // quantityChange is negative for a sale. referenceId holds the bill number rather than
            // saleId, so movements are linked to a sale through its bill number.
            db.stockMovementDao().insertMovement(
                StockMovementEntity(
                    id = "sm_${UUID.randomUUID()}",
                    productId = cartItem.productId,
                    variantId = cartItem.variantId,
                    movementType = "SALE",
                    quantityChange = -cartItem.quantity,
                    previousStock = previousStock,
                    newStock = newStock,
                    referenceId = billNumber,
                    notes = "Sold via Bill $billNumber"
                )
            )
        }

        // Save / Update customer
        if (customer != null) {
            // The same insert call saves both a new customer and an updated copy of an existing
            // one. The sale row already carries this customer's id.
            db.customerDao().insertCustomer(customer)
        }

        // Trigger immediate background sync
        try {
            // Any exception from the sync request is discarded, so the sale is still reported as
            // successful once its rows are written.
            SyncManager.triggerOneTimeSync(ShopApplication.instance)
        } catch (e: Exception) {}

        // The returned entity is the one built above; it is not re-read from the database.
        Result.success(saleEntity)
    }
}
