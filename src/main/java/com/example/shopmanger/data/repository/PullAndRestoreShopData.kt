/*
 * Writes one pulled server snapshot into the local database through the DAOs exposed by
 * repository.db. A single run() call can empty the local tables first, then turns each DTO list
 * into entities and inserts them table by table, with parents ahead of their children. The id sets
 * passed in decide which server records are skipped. Main records are matched on their own id, and
 * line items and payments on their parent's id. Every restored row except categories and printers
 * is stamped as synced, and any timestamp of 0 or less is replaced by the current time.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.local.entity.CategoryEntity
import com.example.shopmanger.data.local.entity.CustomerEntity
import com.example.shopmanger.data.local.entity.ExpenseEntity
import com.example.shopmanger.data.local.entity.PaymentEntity
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import com.example.shopmanger.data.local.entity.ProductEntity
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import com.example.shopmanger.data.local.entity.PurchaseEntity
import com.example.shopmanger.data.local.entity.PurchaseItemEntity
import com.example.shopmanger.data.local.entity.ReturnEntity
import com.example.shopmanger.data.local.entity.ReturnItemEntity
import com.example.shopmanger.data.local.entity.SaleEntity
import com.example.shopmanger.data.local.entity.SaleItemEntity
import com.example.shopmanger.data.local.entity.StockMovementEntity
import com.example.shopmanger.data.local.entity.SupplierEntity
import com.example.shopmanger.data.remote.dto.SyncPullData

/**
 * Holds everything one restore needs and does no work until run() is called. The fields are fixed
 * at construction, so calling run() twice repeats the same restore. clearExistingFirst chooses
 * between wiping the local tables first and writing on top of what is there. Each unsynced set
 * lists ids whose server copy is not written, and an empty set lets every record of that kind
 * through.
 */
class PullAndRestoreShopData(
    private val clearExistingFirst: Boolean,
    private val repository: SyncRepository,
    private val data: SyncPullData,
    private val unsyncedSupplierIds: Set<String>,
    private val unsyncedProductIds: Set<String>,
    private val unsyncedVariantIds: Set<String>,
    private val unsyncedCustomerIds: Set<String>,
    private val unsyncedPurchaseIds: Set<String>,
    private val unsyncedSaleIds: Set<String>,
    private val unsyncedReturnIds: Set<String>,
    private val unsyncedExpenseIds: Set<String>,
    private val unsyncedMovementIds: Set<String>
) {

    /**
     * Runs the restore as a chain of separate suspend DAO calls that nothing in this method groups
     * together. An exception from any call ends run() at that step, and the deletions and inserts
     * already made stay in place. Each numbered step builds its list from data, filters it, maps
     * it and inserts it only when something is left.
     */
    suspend fun run() {
        // ── Clear local tables before restoring ──
        // Order: child tables before their parents
        if (clearExistingFirst) {
            // Transactional items first
            repository.db.returnItemDao().deleteAllReturnItems()
            // Returns are removed after their items and ahead of sales, because a return refers to
            // its sale through originalSaleId.
            repository.db.returnDao().deleteAllReturns()
            // Payments point to a sale through saleId, so they are cleared before the sales.
            repository.db.paymentDao().deleteAllPayments()
            repository.db.saleItemDao().deleteAllSaleItems()
            repository.db.saleDao().deleteAllSales()
            repository.db.purchaseItemDao().deleteAllPurchaseItems()
            repository.db.purchaseDao().deleteAllPurchases()
            // Stock movements carry productId and variantId, so they go before the variants and
            // products below.
            repository.db.stockMovementDao().deleteAllMovements()
            // Setup tables
            repository.db.productVariantDao().deleteAllVariants()
            // Products are deleted after variants because each variant carries a product_id.
            repository.db.productDao().deleteAllProducts()
            repository.db.supplierDao().deleteAllSuppliers()
            repository.db.customerDao().deleteAllCustomers()
            repository.db.expenseDao().deleteAllExpenses()
            // Categories are not in this list, so a clearing restore keeps the local categories
            // and writes the server's categories alongside them.
            repository.db.printerConfigDao().deleteAllPrinters()
        }

        // ── 1. Save Categories (not filtered by unsynced ids) ──
        if (data.categories.isNotEmpty()) {
            // Categories go in first because products carry category_id. Their DTO fields are
            // copied one to one, with no defaults and no sync flag.
            repository.db.categoryDao()
                .insertCategories(
                    data.categories.map { dto ->
                        CategoryEntity(
                            id = dto.id,
                            parentId = dto.parent_id,
                            name = dto.name,
                            slug = dto.slug,
                            genderSection = dto.gender_section,
                            description = dto.description,
                            displayOrder = dto.display_order
                        )
                    }
                )
        }

        // ── 2. Save Suppliers ──
        val suppliers = data.suppliers
            .filter { it.id !in unsyncedSupplierIds }
            .map { dto ->
                SupplierEntity(
                    id = dto.id,
                    name = dto.name,
                    phone = dto.phone ?: "",
                    email = dto.email ?: "",
                    gstin = dto.gstin ?: "",
                    address = dto.address ?: "",
                    createdAt = if (dto.created_at > 0) dto.created_at else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Null phone, email, gstin and address reach here as empty strings. A created_at of 0 or
        // less is replaced by the time of the call, so created_at = 0 is stored as
        // System.currentTimeMillis(). The empty check skips the DAO call when nothing came down or
        // every supplier was filtered out.
        if (suppliers.isNotEmpty()) {
            repository.db.supplierDao().insertSuppliers(suppliers)
        }

        // ── 3. Save Products ──
        val products = data.products
            .filter { it.id !in unsyncedProductIds }
            .map { dto ->
                ProductEntity(
                    id = dto.id,
                    categoryId = dto.category_id,
                    name = dto.name,
                    sku = dto.sku,
                    barcode = dto.barcode,
                    brand = dto.brand ?: "Generic",
                    description = dto.description ?: "",
                    purchasePrice = dto.purchase_price,
                    sellingPrice = dto.selling_price,
                    minStockAlert = dto.min_stock_alert,
                    imageUri = dto.image_uri,
                    isActive = dto.is_active,
                    createdAt = if (dto.created_at > 0) dto.created_at else System.currentTimeMillis(),
                    updatedAt = if (dto.updated_at > 0) dto.updated_at else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // A product with no brand is stored as Generic, and a null description as an empty string.
        // created_at and updated_at each call System.currentTimeMillis() separately, so when both
        // arrive as 0 the two stored values can differ slightly.
        if (products.isNotEmpty()) {
            repository.db.productDao().insertProducts(products)
        }

        // ── 4. Save Product Variants ──
        val variants = data.product_variants
            .filter { it.id !in unsyncedVariantIds }
            .map { dto ->
                ProductVariantEntity(
                    id = dto.id,
                    productId = dto.product_id,
                    size = dto.size,
                    color = dto.color,
                    sku = dto.sku,
                    barcode = dto.barcode,
                    purchasePrice = dto.purchase_price,
                    sellingPrice = dto.selling_price,
                    currentStock = dto.current_stock,
                    minStockAlert = dto.min_stock_alert,
                    createdAt = if (dto.created_at > 0) dto.created_at else System.currentTimeMillis(),
                    updatedAt = if (dto.updated_at > 0) dto.updated_at else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Variants are inserted after products because each one carries product_id. current_stock
        // is taken exactly as the server sent it and is not recomputed from the stock movements
        // restored in step 14.
        if (variants.isNotEmpty()) {
            repository.db.productVariantDao().insertVariants(variants)
        }

        // ── 5. Save Customers ──
        val customers = data.customers
            .filter { it.id !in unsyncedCustomerIds }
            .map { dto ->
                CustomerEntity(
                    id = dto.id,
                    name = dto.name,
                    phone = dto.phone,
                    email = dto.email,
                    address = dto.address,
                    totalPurchases = dto.totalPurchases,
                    createdAt = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Customer phone, email and address pass straight through with no empty-string default,
        // unlike suppliers. totalPurchases is copied as sent and is not derived from the restored
        // sales.
        if (customers.isNotEmpty()) {
            repository.db.customerDao().insertCustomers(customers)
        }

        // ── 6. Save Purchases ──
        val purchases = data.purchases
            .filter { it.id !in unsyncedPurchaseIds }
            .map { dto ->
                PurchaseEntity(
                    id = dto.id,
                    invoiceNumber = dto.invoiceNumber,
                    supplierId = dto.supplierId,
                    purchaseDate = if (dto.purchaseDate > 0) dto.purchaseDate else System.currentTimeMillis(),
                    totalAmount = dto.totalAmount,
                    paymentStatus = dto.paymentStatus,
                    notes = dto.notes,
                    createdAt = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // purchaseDate falls back to the time of the call when it is 0 or less, just as createdAt
        // does. supplierId is copied without checking step 2, so a purchase can refer to a
        // supplier whose server copy was skipped.
        if (purchases.isNotEmpty()) {
            repository.db.purchaseDao().insertPurchases(purchases)
        }

        // ── 7. Save Purchase Items ──
        val purchaseItems = data.purchase_items
            .filter { it.purchaseId !in unsyncedPurchaseIds }
            .map { dto ->
                PurchaseItemEntity(
                    id = dto.id,
                    purchaseId = dto.purchaseId,
                    productId = dto.productId ?: "",
                    variantId = dto.variantId,
                    quantity = dto.quantity,
                    unitCost = dto.unitCost,
                    totalCost = dto.totalCost,
                    isSynced = true
                )
            }
        // Purchase items are filtered by their parent's id, not their own. Every item of a
        // purchase listed in unsyncedPurchaseIds is dropped along with that purchase. A null
        // productId becomes an empty string, while variantId may stay null.
        if (purchaseItems.isNotEmpty()) {
            repository.db.purchaseItemDao().insertPurchaseItems(purchaseItems)
        }

        // ── 8. Save Sales ──
        val sales = data.sales
            .filter { it.id !in unsyncedSaleIds }
            .map { dto ->
                SaleEntity(
                    id = dto.id,
                    billNumber = dto.billNumber,
                    customerId = dto.customerId,
                    customerName = dto.customerName,
                    customerPhone = dto.customerPhone,
                    subtotal = dto.subtotal,
                    discountAmount = dto.discountAmount,
                    discountPercent = dto.discountPercent,
                    taxAmount = dto.taxAmount,
                    totalAmount = dto.totalAmount,
                    paymentMode = dto.paymentMode,
                    paymentStatus = dto.paymentStatus,
                    cashierId = dto.cashierId,
                    cashierName = dto.cashierName,
                    saleDate = if (dto.saleDate > 0) dto.saleDate else System.currentTimeMillis(),
                    notes = dto.notes,
                    createdAt = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Sales follow customers because customerId can refer to one, and the customer's name and
        // phone are also stored on the sale itself. saleDate and createdAt use the same 0-or-less
        // fallback.
        if (sales.isNotEmpty()) {
            repository.db.saleDao().insertSales(sales)
        }

        // ── 9. Save Sale Items ──
        val saleItems = data.sale_items
            .filter { it.saleId !in unsyncedSaleIds }
            .map { dto ->
                SaleItemEntity(
                    id = dto.id,
                    saleId = dto.saleId,
                    productId = dto.productId ?: "",
                    variantId = dto.variantId ?: "",
                    productName = dto.productName,
                    size = dto.size,
                    color = dto.color,
                    quantity = dto.quantity,
                    unitPrice = dto.unitPrice,
                    discount = dto.discount,
                    taxRate = dto.taxRate,
                    totalPrice = dto.totalPrice,
                    isSynced = true
                )
            }
        // Sale items are kept or dropped together with their sale through saleId. Both a null
        // productId and a null variantId become empty strings here. Purchase, return and
        // stock-movement items differ: their variantId may stay null.
        if (saleItems.isNotEmpty()) {
            repository.db.saleItemDao().insertSaleItems(saleItems)
        }

        // ── 10. Save Payments ──
        val payments = data.payments
            .filter { it.saleId !in unsyncedSaleIds }
            .map { dto ->
                PaymentEntity(
                    id = dto.id,
                    saleId = dto.saleId,
                    paymentMode = dto.paymentMode,
                    amount = dto.amount,
                    referenceNumber = dto.referenceNumber,
                    paymentDate = if (dto.paymentDate > 0) dto.paymentDate else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Payments use the sale filter, with unsyncedSaleIds matched against saleId. A sale
        // skipped in step 8 therefore also loses all of its server payments in this run.
        if (payments.isNotEmpty()) {
            repository.db.paymentDao().insertPayments(payments)
        }

        // ── 11. Save Returns ──
        val returns = data.returns
            .filter { it.id !in unsyncedReturnIds }
            .map { dto ->
                ReturnEntity(
                    id = dto.id,
                    returnNumber = dto.returnNumber,
                    originalSaleId = dto.originalSaleId,
                    billNumber = dto.billNumber,
                    customerId = dto.customerId,
                    refundAmount = dto.refundAmount,
                    returnReason = dto.returnReason,
                    actionType = dto.actionType,
                    processedBy = dto.processedBy,
                    returnDate = if (dto.returnDate > 0) dto.returnDate else System.currentTimeMillis(),
                    createdAt = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Returns are filtered on their own id only. The original sale is not checked, so a return
        // whose originalSaleId was skipped in step 8 is still written.
        if (returns.isNotEmpty()) {
            repository.db.returnDao().insertReturns(returns)
        }

        // ── 12. Save Return Items ──
        val returnItems = data.return_items
            .filter { it.returnId !in unsyncedReturnIds }
            .map { dto ->
                ReturnItemEntity(
                    id = dto.id,
                    returnId = dto.returnId,
                    productId = dto.productId ?: "",
                    variantId = dto.variantId,
                    quantity = dto.quantity,
                    unitPrice = dto.unitPrice,
                    totalRefund = dto.totalRefund,
                    returnAction = dto.returnAction,
                    isSynced = true
                )
            }
        // Return items follow their return through returnId, so the items of a skipped return are
        // dropped too. A null productId is stored as an empty string.
        if (returnItems.isNotEmpty()) {
            repository.db.returnItemDao().insertReturnItems(returnItems)
        }

        // ── 13. Save Expenses ──
        val expenses = data.expenses
            .filter { it.id !in unsyncedExpenseIds }
            .map { dto ->
                ExpenseEntity(
                    id = dto.id,
                    category = dto.category,
                    title = dto.title,
                    amount = dto.amount,
                    expenseDate = if (dto.expenseDate > 0) dto.expenseDate else System.currentTimeMillis(),
                    paymentMode = dto.paymentMode,
                    recordedBy = dto.recordedBy,
                    notes = dto.notes,
                    createdAt = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Expenses have no parent table, so only their own id is checked. expenseDate and
        // createdAt use the 0-or-less fallback.
        if (expenses.isNotEmpty()) {
            repository.db.expenseDao().insertExpenses(expenses)
        }

        // ── 14. Save Stock Movements ──
        val movements = data.stock_movements
            .filter { it.id !in unsyncedMovementIds }
            .map { dto ->
                StockMovementEntity(
                    id = dto.id,
                    productId = dto.productId ?: "",
                    variantId = dto.variantId,
                    movementType = dto.movementType,
                    quantityChange = dto.quantityChange,
                    previousStock = dto.previousStock,
                    newStock = dto.newStock,
                    referenceId = dto.referenceId,
                    notes = dto.notes ?: "",
                    createdAt = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis(),
                    isSynced = true
                )
            }
        // Stock movements are filtered on their own id, not on productId or variantId. A movement
        // can therefore be restored for a product that was skipped in step 3. Null notes and a
        // null productId become empty strings.
        if (movements.isNotEmpty()) {
            repository.db.stockMovementDao().insertMovements(movements)
        }

        // ── 15. Save Printers ──
        // Skipped while local printer changes are marked dirty, unless the tables were cleared
        if (data.printers.isNotEmpty() &&
            (clearExistingFirst || !repository.syncPrefs.getBoolean("printers_dirty", false))
        ) {
            // printers_dirty is read with a default of false, so a missing key lets printers
            // through. With clearExistingFirst false and the flag true, this step is skipped.
            // Printers take no id filter and no sync flag, so when the step runs the whole server
            // list is inserted.
            repository.db.printerConfigDao().insertPrinters(
                data.printers.map { dto ->
                    PrinterConfigEntity(
                        id = dto.id,
                        name = dto.name,
                        printerType = dto.printerType,
                        address = dto.address,
                        port = dto.port,
                        paperWidth = dto.paperWidth,
                        isDefault = dto.isDefault,
                        isActive = dto.isActive,
                        createdAt = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis()
                    )
                }
            )
        }
    }
}
