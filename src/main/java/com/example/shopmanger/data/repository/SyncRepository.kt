/*
 * Moves shop data between the local database and the backend's sync store. performSync pushes
 * every row still flagged unsynced (with the line items and payments of pushed headers), the
 * queued deletions, and the shop profile and printer list when they are marked dirty; after the
 * server accepts the batch, those rows are marked synced and the queues and flags cleared.
 * pullAndRestoreShopData downloads the owner's data and writes it through PullAndRestoreShopData.
 * Each run leaves one row in sync_logs. Failures are logged and returned, never thrown.
 */
package com.example.shopmanger.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.SyncLogEntity
import com.example.shopmanger.data.remote.RetrofitClient
import com.example.shopmanger.data.remote.dto.SyncPushRequest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own besides the "sync_prefs" file (dirty printers and the deletion
 * queues), so any number of instances over the same database agree.
 */
class SyncRepository(val db: AppDatabase) {

    val syncPrefs: SharedPreferences =
        ShopApplication.getInstance().getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)

    fun markPrintersDirty() {
        syncPrefs.edit().putBoolean("printers_dirty", true).apply()
    }

    fun queueDeletedPrinter(id: String) = queueDeleted("deleted_printer_ids", id)

    fun queueDeletedProduct(id: String) = queueDeleted("deleted_product_ids", id)

    fun queueDeletedVariant(id: String) = queueDeleted("deleted_variant_ids", id)

    private fun queueDeleted(key: String, id: String) = synchronized(lock) {
        syncPrefs.edit().putStringSet(key, queued(key) + id).apply()
    }

    private fun queued(key: String): Set<String> = syncPrefs.getStringSet(key, null).orEmpty().toSet()

    /** Forgets the dirty printers and the deletion queues of the previous account. */
    fun resetSyncStateForNewAccount() {
        syncPrefs.edit().clear().apply()
    }

    /**
     * Pushes the pending local changes. isFirstSync only names the run in the sync log.
     * Returns the number of records pushed.
     */
    suspend fun performSync(isFirstSync: Boolean = false): Result<Int> = withContext(Dispatchers.IO) {
        val syncType = if (isFirstSync) "FIRST_SYNC" else "PUSH"
        mutex.withLock {
            try {
                val profileRepository = ShopApplication.getInstance().shopProfileRepository
                val profileDirty = profileRepository.isProfileDirty()
                val printersDirty = syncPrefs.getBoolean("printers_dirty", false)
                val deletedProductIds = queued("deleted_product_ids")
                val deletedVariantIds = queued("deleted_variant_ids")
                val deletedPrinterIds = queued("deleted_printer_ids")

                val products = db.productDao().getUnsyncedProducts()
                val variants = db.productVariantDao().getUnsyncedVariants()
                val suppliers = db.supplierDao().getUnsyncedSuppliers()
                val customers = db.customerDao().getUnsyncedCustomers()
                val purchases = db.purchaseDao().getUnsyncedPurchases()
                val sales = db.saleDao().getUnsyncedSales()
                val returns = db.returnDao().getUnsyncedReturns()
                val expenses = db.expenseDao().getUnsyncedExpenses()
                val movements = db.stockMovementDao().getUnsyncedMovements()
                val printers = if (printersDirty) db.printerConfigDao().getAllPrintersList() else emptyList()

                val request = SyncPushRequest(
                    shop_profile = if (profileDirty) profileRepository.shopProfile.value else null,
                    products = products,
                    product_variants = variants,
                    suppliers = suppliers,
                    customers = customers,
                    purchases = purchases,
                    purchase_items = db.purchaseItemDao().getItemsForPurchases(purchases.map { it.id }),
                    sales = sales,
                    sale_items = db.saleItemDao().getItemsForSales(sales.map { it.id }),
                    payments = db.paymentDao().getPaymentsForSales(sales.map { it.id }),
                    returns = returns,
                    return_items = db.returnItemDao().getItemsForReturns(returns.map { it.id }),
                    expenses = expenses,
                    stock_movements = movements,
                    printers = printers,
                    deleted_product_ids = deletedProductIds.toList(),
                    deleted_variant_ids = deletedVariantIds.toList(),
                    deleted_printer_ids = deletedPrinterIds.toList()
                )
                val response = RetrofitClient.syncApi.push(request)
                if (!response.isSuccessful || response.body()?.success != true) {
                    throw Exception("Sync push failed (HTTP ${response.code()}) ${response.errorBody()?.string().orEmpty()}".trim())
                }

                db.productDao().markProductsSynced(products.map { it.id })
                db.productVariantDao().markVariantsSynced(variants.map { it.id })
                db.supplierDao().markSuppliersSynced(suppliers.map { it.id })
                db.customerDao().markCustomersSynced(customers.map { it.id })
                db.purchaseDao().markPurchasesSynced(purchases.map { it.id })
                db.saleDao().markSalesSynced(sales.map { it.id })
                db.returnDao().markReturnsSynced(returns.map { it.id })
                db.expenseDao().markExpensesSynced(expenses.map { it.id })
                db.stockMovementDao().markMovementsSynced(movements.map { it.id })
                if (profileDirty) profileRepository.clearProfileDirty()
                // Ids queued while the push was in flight stay queued for the next run.
                synchronized(lock) {
                    syncPrefs.edit()
                        .putBoolean("printers_dirty", syncPrefs.getBoolean("printers_dirty", false) && !printersDirty)
                        .putStringSet("deleted_product_ids", queued("deleted_product_ids") - deletedProductIds)
                        .putStringSet("deleted_variant_ids", queued("deleted_variant_ids") - deletedVariantIds)
                        .putStringSet("deleted_printer_ids", queued("deleted_printer_ids") - deletedPrinterIds)
                        .apply()
                }

                val count = products.size + variants.size + suppliers.size + customers.size + purchases.size +
                    sales.size + returns.size + expenses.size + movements.size + printers.size +
                    deletedProductIds.size + deletedVariantIds.size + deletedPrinterIds.size +
                    (if (profileDirty) 1 else 0)
                writeLog(syncType, "SUCCESS", count, null)
                Result.success(count)
            } catch (e: Exception) {
                writeLog(syncType, "FAILED", 0, e.message ?: e.javaClass.simpleName)
                Result.failure(e)
            }
        }
    }

    /**
     * Downloads the owner's shop data and writes it locally. With isDifferentAccount the local
     * shop tables are emptied first and the server's shop profile always wins; otherwise rows and
     * a profile that still wait for upload keep their local version.
     */
    suspend fun pullAndRestoreShopData(isDifferentAccount: Boolean = false): Result<Int> = withContext(Dispatchers.IO) {
        mutex.withLock {
            try {
                val response = RetrofitClient.syncApi.pull()
                val body = response.body()
                if (!response.isSuccessful || body == null || !body.success) {
                    throw Exception("Sync pull failed (HTTP ${response.code()}) ${response.errorBody()?.string().orEmpty()}".trim())
                }
                val data = body.data
                PullAndRestoreShopData(
                    clearExistingFirst = isDifferentAccount,
                    repository = this@SyncRepository,
                    data = data,
                    unsyncedSupplierIds = db.supplierDao().getUnsyncedSuppliers().map { it.id }.toSet(),
                    unsyncedProductIds = db.productDao().getUnsyncedProducts().map { it.id }.toSet(),
                    unsyncedVariantIds = db.productVariantDao().getUnsyncedVariants().map { it.id }.toSet(),
                    unsyncedCustomerIds = db.customerDao().getUnsyncedCustomers().map { it.id }.toSet(),
                    unsyncedPurchaseIds = db.purchaseDao().getUnsyncedPurchases().map { it.id }.toSet(),
                    unsyncedSaleIds = db.saleDao().getUnsyncedSales().map { it.id }.toSet(),
                    unsyncedReturnIds = db.returnDao().getUnsyncedReturns().map { it.id }.toSet(),
                    unsyncedExpenseIds = db.expenseDao().getUnsyncedExpenses().map { it.id }.toSet(),
                    unsyncedMovementIds = db.stockMovementDao().getUnsyncedMovements().map { it.id }.toSet()
                ).run()

                val profileRepository = ShopApplication.getInstance().shopProfileRepository
                val dto = data.shop_profile
                if (dto != null && (isDifferentAccount || !profileRepository.isProfileDirty())) {
                    val current = profileRepository.shopProfile.value
                    profileRepository.updateProfile(
                        current.copy(
                            shopName = dto.shopName ?: current.shopName,
                            tagline = dto.tagline ?: current.tagline,
                            phone = dto.phone ?: current.phone,
                            email = dto.email ?: current.email,
                            address = dto.address ?: current.address,
                            gstin = dto.gstin ?: current.gstin,
                            upiId = dto.upiId ?: current.upiId,
                            invoicePrefix = dto.invoicePrefix ?: current.invoicePrefix,
                            footerMessage = dto.footerMessage ?: current.footerMessage,
                            returnPolicy = dto.returnPolicy ?: current.returnPolicy
                        ),
                        markDirty = false,
                        triggerSync = false
                    )
                }

                val count = data.products.size + data.product_variants.size + data.suppliers.size +
                    data.customers.size + data.purchases.size + data.sales.size + data.returns.size +
                    data.expenses.size + data.stock_movements.size + data.printers.size
                writeLog("PULL", "SUCCESS", count, null)
                Result.success(count)
            } catch (e: Exception) {
                writeLog("PULL", "FAILED", 0, e.message ?: e.javaClass.simpleName)
                Result.failure(e)
            }
        }
    }

    private suspend fun writeLog(syncType: String, status: String, records: Int, error: String?) {
        try {
            db.syncLogDao().insertLog(
                SyncLogEntity(
                    id = "log_${UUID.randomUUID()}",
                    syncType = syncType,
                    status = status,
                    recordsSynced = records,
                    errorMessage = error
                )
            )
        } catch (_: Exception) {
            // A failed log write must not turn a finished sync into a failure.
        }
    }

    private companion object {
        /** One sync at a time across all instances, so two runs never push the same rows. */
        val mutex = Mutex()
        val lock = Any()
    }
}
