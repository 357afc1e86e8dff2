/*
 * Backs up the shop's local data to a single JSON document and restores it later.
 * createBackupSnapshot reads every table and the current shop profile into a ShopBackupData and
 * serializes it. writeBackupToUri writes caller-supplied JSON to a user-chosen Uri, and
 * createCacheFileForShare builds its own snapshot and writes it to a cache file; both then record
 * the backup time and shop name in shared preferences. For a restore, parseBackupFromUri reads and
 * checks a file, and its result is passed to restoreAllData, which inserts each table and returns
 * a RestoreSummary. Every operation runs on Dispatchers.IO and reports errors as a failed Result
 * instead of throwing.
 */
package com.example.shopmanger.data.repository

import android.content.Context
import android.net.Uri
import androidx.room.withTransaction
import com.example.shopmanger.ShopApplication
import com.example.shopmanger.data.local.AppDatabase
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ═══════════════════════════════════════════════════════════════════════════
// CLOUD BACKUP ENGINE
// ═══════════════════════════════════════════════════════════════════════════

class CloudBackupRepository(
    private val db: AppDatabase,
    private val shopProfileRepository: ShopProfileRepository,
    private val context: Context = ShopApplication.instance
) {

    /**
     * Shared by every method here: both backup paths write last_backup_time and last_backup_shop,
     * and restoreAllData writes last_restore_time.
     */
    private val prefs = context.getSharedPreferences("cloud_backup_prefs", Context.MODE_PRIVATE)
    /**
     * The same Gson instance both writes snapshots and parses them in parseBackupFromUri, so the
     * two sides always agree on field mapping; pretty printing only adds whitespace.
     */
    private val gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * Read fresh on each access; 0L means neither backup path has completed yet.
     */
    val lastBackupTime: Long get() = prefs.getLong("last_backup_time", 0L)
    /**
     * Falls back to an empty string both when the key is missing and when getString returns null.
     */
    val lastBackupShopName: String get() = prefs.getString("last_backup_shop", "") ?: ""

    /**
     * Compiles a full snapshot of all local database tables into a typed [ShopBackupData] instance
     * and serializes it as a pretty-printed JSON string.
     */
    suspend fun createBackupSnapshot(): Result<Pair<ShopBackupData, String>> = withContext(Dispatchers.IO) {
        try {
            // The profile comes from the repository's current in-memory value, not from a database
            // query.
            val currentShop = shopProfileRepository.shopProfile.value
            
            // Each DAO call returns a whole table as a list. These fifteen lists map one-to-one
            // onto the ShopBackupData fields and onto the insert calls in restoreAllData.
            val categories = db.categoryDao().getAllCategoriesList()
            val products = db.productDao().getAllProductsList()
            val variants = db.productVariantDao().getAllVariantsList()
            val customers = db.customerDao().getAllCustomersList()
            val sales = db.saleDao().getAllSalesList()
            val saleItems = db.saleItemDao().getAllSaleItems()
            val payments = db.paymentDao().getAllPaymentsList()
            val suppliers = db.supplierDao().getAllSuppliersList()
            val purchases = db.purchaseDao().getAllPurchasesList()
            val purchaseItems = db.purchaseItemDao().getAllPurchaseItems()
            val returns = db.returnDao().getAllReturnsList()
            val returnItems = db.returnItemDao().getAllReturnItems()
            val expenses = db.expenseDao().getAllExpensesList()
            val printers = db.printerConfigDao().getAllPrintersList()
            val users = db.userDao().getAllUsersList()

            // formatVersion 1 passes the check in parseBackupFromUri, which rejects only 0 or
            // below. backupTimestamp is later formatted into the restore summary.
            val snapshot = ShopBackupData(
                formatVersion = 1,
                backupTimestamp = System.currentTimeMillis(),
                shopProfile = currentShop,
                categories = categories,
                products = products,
                variants = variants,
                customers = customers,
                sales = sales,
                saleItems = saleItems,
                payments = payments,
                suppliers = suppliers,
                purchases = purchases,
                purchaseItems = purchaseItems,
                returns = returns,
                returnItems = returnItems,
                expenses = expenses,
                printers = printers,
                users = users
            )

            // Returns both the typed object and its JSON, so a caller can show counts and write
            // the text without serializing twice.
            val jsonString = gson.toJson(snapshot)
            Result.success(Pair(snapshot, jsonString))
        } catch (e: Exception) {
            // Any DAO or Gson exception ends up here, so callers must check the Result rather than
            // expect a throw.
            Result.failure(e)
        }
    }

    /**
     * Writes the JSON string to a Uri
     */
    suspend fun writeBackupToUri(uri: Uri, json: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // ContentResolver can return null instead of throwing, so that case is turned into its
            // own failure.
            val outputStream = context.contentResolver.openOutputStream(uri)
            if (outputStream == null) {
                return@withContext Result.failure(Exception("Cannot open destination storage stream"))
            }
            
            // use closes the stream even if the write throws. The bytes are UTF-8, which matches
            // the default charset of bufferedReader in parseBackupFromUri.
            outputStream.use { stream ->
                stream.write(json.toByteArray(Charsets.UTF_8))
                stream.flush()
            }

            // Preferences change only after the stream closed without error, so a failed write
            // leaves the last backup time untouched. The stored name is the profile's name at
            // write time, not the one inside the JSON.
            val currentShop = shopProfileRepository.shopProfile.value
            prefs.edit()
                .putLong("last_backup_time", System.currentTimeMillis())
                .putString("last_backup_shop", currentShop.shopName)
                .apply()

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Writes a fresh backup snapshot to a JSON file in the cache directory for sharing
     */
    suspend fun createCacheFileForShare(): Result<File> = withContext(Dispatchers.IO) {
        try {
            // Unlike writeBackupToUri, this builds its own snapshot instead of taking JSON from
            // the caller.
            val snapshot = createBackupSnapshot()
            if (snapshot.isFailure) {
                // exceptionOrNull is non-null for a failed Result; the fallback exists only to
                // satisfy the type.
                return@withContext Result.failure(snapshot.exceptionOrNull() ?: Exception("Failed snapshot"))
            }
            val json = snapshot.getOrThrow().second
            
            val backupDir = File(context.cacheDir, "backups")
            if (!backupDir.exists()) {
                backupDir.mkdirs()
            }

            // The name has minute resolution. Two shares in the same minute for the same shop get
            // the same file name, and FileOutputStream overwrites the earlier file.
            val dateStr = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
            val currentShop = shopProfileRepository.shopProfile.value
            // Every character that is not an ASCII letter or digit becomes an underscore, so "Ram
            // & Sons" becomes "Ram___Sons". A name written only in non-Latin script turns into all
            // underscores.
            val cleanShopName = currentShop.shopName.replace(Regex("[^a-zA-Z0-9]"), "_")
            val fileName = "GarmentShop_${cleanShopName}_${dateStr}.json"

            val outputFile = File(backupDir, fileName)
            FileOutputStream(outputFile).use { fos ->
                fos.write(json.toByteArray(Charsets.UTF_8))
                fos.flush()
            }

            // Update timestamps
            prefs.edit()
                .putLong("last_backup_time", System.currentTimeMillis())
                .putString("last_backup_shop", shopProfileRepository.shopProfile.value.shopName)
                .apply()

            Result.success(outputFile)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // RESTORE ENGINE
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Parses and validates backup JSON files from a Uri
     */
    suspend fun parseBackupFromUri(uri: Uri): Result<ShopBackupData> = withContext(Dispatchers.IO) {
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: return@withContext Result.failure(Exception("Could not read backup file from storage"))
                
            // The whole file is read into memory as one string before parsing.
            val jsonString = inputStream.use { it.bufferedReader().readText() }
            val snapshot = gson.fromJson(jsonString, ShopBackupData::class.java)
            
            // Gson returns null for empty input, so this case needs a separate check from the
            // exceptions caught below.
            if (snapshot == null) {
                return@withContext Result.failure(Exception("Invalid backup format"))
            }

            // Sanity checks
            if (snapshot.formatVersion <= 0) {
                // Only the version is checked. Any positive value is accepted, including versions
                // above 1.
                return@withContext Result.failure(Exception("Unrecognized backup file format"))
            }

            Result.success(snapshot)
        } catch (e: Exception) {
            // The original exception is wrapped in a new one carrying only its message, so callers
            // cannot see the original exception type.
            Result.failure(Exception("Failed to parse backup: ${e.message}"))
        }
    }

    /**
     * Inserts the backup's tables into the Room database and returns a summary of the restored data.
     */
    suspend fun restoreAllData(backup: ShopBackupData): Result<RestoreSummary> = withContext(Dispatchers.IO) {
        try {
            // 1. Insert everything, in one transaction: if any insert fails, every table is left
            // as it was
            db.withTransaction {
                if (backup.categories.isNotEmpty()) {
                    // Empty lists are skipped. Tables are inserted with parents first (categories,
                    // products, then variants; sales before sale items and payments; purchases and
                    // returns before their items), which matters if the entities declare foreign keys.
                    db.categoryDao().insertCategories(backup.categories)
                }
                if (backup.products.isNotEmpty()) {
                    db.productDao().insertProducts(backup.products)
                }
                if (backup.variants.isNotEmpty()) {
                    db.productVariantDao().insertVariants(backup.variants)
                }
                if (backup.customers.isNotEmpty()) {
                    db.customerDao().insertCustomers(backup.customers)
                }
                if (backup.sales.isNotEmpty()) {
                    db.saleDao().insertSales(backup.sales)
                }
                if (backup.saleItems.isNotEmpty()) {
                    db.saleItemDao().insertSaleItems(backup.saleItems)
                }
                if (backup.payments.isNotEmpty()) {
                    db.paymentDao().insertPayments(backup.payments)
                }
                if (backup.suppliers.isNotEmpty()) {
                    db.supplierDao().insertSuppliers(backup.suppliers)
                }
                if (backup.purchases.isNotEmpty()) {
                    db.purchaseDao().insertPurchases(backup.purchases)
                }
                if (backup.purchaseItems.isNotEmpty()) {
                    db.purchaseItemDao().insertPurchaseItems(backup.purchaseItems)
                }
                if (backup.returns.isNotEmpty()) {
                    db.returnDao().insertReturns(backup.returns)
                }
                if (backup.returnItems.isNotEmpty()) {
                    db.returnItemDao().insertReturnItems(backup.returnItems)
                }
                if (backup.expenses.isNotEmpty()) {
                    db.expenseDao().insertExpenses(backup.expenses)
                }
                if (backup.printers.isNotEmpty()) {
                    db.printerConfigDao().insertPrinters(backup.printers)
                }
                if (backup.users.isNotEmpty()) {
                    db.userDao().insertUsers(backup.users)
                }
            }

            // 2. Shop Settings, written once every table is in
            shopProfileRepository.updateProfile(backup.shopProfile)

            // Uses a 12-hour clock with an AM/PM marker, and the month name follows the device's
            // default locale.
            val dateFormatter = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
            val humanDateStr = dateFormatter.format(Date(backup.backupTimestamp))
            
            // The arguments are positional and must follow RestoreSummary's constructor order. The
            // sixth is total stock summed over variants, so variants with stock 3 and 7 give 10.
            val stats = RestoreSummary(
                backup.shopProfile.shopName,
                humanDateStr,
                backup.categories.size,
                backup.products.size,
                backup.variants.size,
                backup.variants.sumOf { it.currentStock },
                backup.customers.size,
                backup.sales.size,
                backup.purchases.size,
                backup.expenses.size
            )

            // This is reached only after every insert succeeded, so a failed restore never updates
            // last_restore_time.
            prefs.edit()
                .putLong("last_restore_time", System.currentTimeMillis())
                .apply()

            Result.success(stats)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
