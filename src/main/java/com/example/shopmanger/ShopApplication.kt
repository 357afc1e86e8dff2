/*
 * The manifest's application: the process-wide database, repositories and managers that the
 * screens and the repositories' default arguments reach through ShopApplication.instance or
 * ShopApplication.getInstance().
 */
package com.example.shopmanger

import android.app.Application
import com.example.shopmanger.data.auth.AdminSecurityManager
import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.repository.AuthRepository
import com.example.shopmanger.data.repository.CloudBackupRepository
import com.example.shopmanger.data.repository.ExpenseRepository
import com.example.shopmanger.data.repository.InventoryRepository
import com.example.shopmanger.data.repository.PrinterRepository
import com.example.shopmanger.data.repository.ProductRepository
import com.example.shopmanger.data.repository.PurchaseRepository
import com.example.shopmanger.data.repository.ReturnRepository
import com.example.shopmanger.data.repository.SaleRepository
import com.example.shopmanger.data.repository.ShopProfileRepository
import com.example.shopmanger.data.repository.SyncRepository
import com.example.shopmanger.data.subscription.SubscriptionManager
import com.example.shopmanger.ui.i18n.LanguageManager
import com.example.shopmanger.ui.theme.ThemeManager

/**
 * Each repository and manager is a lazy property, so none is created until a screen first reads
 * it. All the database-backed ones share the AppDatabase from database. onCreate must publish this
 * object into the companion's instance before anything reads it, and only then initializes
 * ThemeManager and LanguageManager. The companion exposes the same object under two accessors.
 */
class ShopApplication : Application() {

    // Built lazily: AuthRepository, CloudBackupRepository and SubscriptionManager read `instance`
    // in their default arguments, so it must be set before any of them exists.
    val database: AppDatabase by lazy { AppDatabase.getInstance(this) }
    val authRepository by lazy { AuthRepository(database, this) }
    val shopProfileRepository by lazy { ShopProfileRepository(this) }
    val subscriptionManager by lazy { SubscriptionManager(this) }
    val syncRepository by lazy { SyncRepository(database) }
    val adminSecurityManager by lazy { AdminSecurityManager(this) }
    val productRepository by lazy { ProductRepository(database) }
    val inventoryRepository by lazy { InventoryRepository(database) }
    val saleRepository by lazy { SaleRepository(database) }
    val purchaseRepository by lazy { PurchaseRepository(database) }
    val returnRepository by lazy { ReturnRepository(database) }
    val expenseRepository by lazy { ExpenseRepository(database) }
    val printerRepository by lazy { PrinterRepository(database) }
    /**
     * Reading cloudBackupRepository also creates shopProfileRepository if it does not exist yet,
     * so both end up holding the same profile repository.
     */
    val cloudBackupRepository by lazy { CloudBackupRepository(database, shopProfileRepository, this) }

    override fun onCreate() {
        super.onCreate()
        // Set first so that ThemeManager, LanguageManager and any lazy property they touch can
        // already reach instance. Reading it any earlier throws
        // UninitializedPropertyAccessException.
        instance = this
        ThemeManager.init(this)
        LanguageManager.init(this)
    }

    companion object {
        /**
         * Renames the property's JVM getter, which would otherwise also be getInstance() and clash
         * with the function below.
         */
        @get:JvmName("instanceRef")
        lateinit var instance: ShopApplication
            private set

        /**
         * Plain function returning the same object as instance; like the property, it throws if
         * called before onCreate has run.
         */
        fun getInstance(): ShopApplication = instance
    }
}
