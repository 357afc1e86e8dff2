/*
 * Defines the Room database of seventeen entity tables at schema version 3 and hands out one
 * shared instance per process through getInstance. Callers reach each table through the abstract
 * DAO accessors, whose bodies Room supplies. When the database file is first created, a callback
 * launches DatabasePrepopulator on the IO dispatcher, so seeding runs after the creation step
 * rather than inside it. A version change with no matching migration drops the existing tables
 * instead of failing to open.
 */
package com.example.shopmanger.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.shopmanger.data.local.dao.CategoryDao
import com.example.shopmanger.data.local.dao.CustomerDao
import com.example.shopmanger.data.local.dao.ExpenseDao
import com.example.shopmanger.data.local.dao.PaymentDao
import com.example.shopmanger.data.local.dao.PrinterConfigDao
import com.example.shopmanger.data.local.dao.ProductDao
import com.example.shopmanger.data.local.dao.ProductVariantDao
import com.example.shopmanger.data.local.dao.PurchaseDao
import com.example.shopmanger.data.local.dao.PurchaseItemDao
import com.example.shopmanger.data.local.dao.ReturnDao
import com.example.shopmanger.data.local.dao.ReturnItemDao
import com.example.shopmanger.data.local.dao.SaleDao
import com.example.shopmanger.data.local.dao.SaleItemDao
import com.example.shopmanger.data.local.dao.StockMovementDao
import com.example.shopmanger.data.local.dao.SupplierDao
import com.example.shopmanger.data.local.dao.SyncLogDao
import com.example.shopmanger.data.local.dao.UserDao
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
import com.example.shopmanger.data.local.entity.SyncLogEntity
import com.example.shopmanger.data.local.entity.UserEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Main Room database for Smart Garment POS.
 * 
 * Triggers "DatabasePrepopulator" on initial database intialization to preload default categories.
 */
@Database(
    entities = [
        UserEntity::class,
        CategoryEntity::class,
        ProductEntity::class,
        ProductVariantEntity::class,
        SupplierEntity::class,
        PurchaseEntity::class,
        PurchaseItemEntity::class,
        CustomerEntity::class,
        SaleEntity::class,
        SaleItemEntity::class,
        PaymentEntity::class,
        ReturnEntity::class,
        ReturnItemEntity::class,
        StockMovementEntity::class,
        ExpenseEntity::class,
        PrinterConfigEntity::class,
        SyncLogEntity::class
    ],
    version = 3,
    exportSchema = true
)
/**
 * Abstract because Room provides the concrete subclass; obtain it through getInstance rather than
 * constructing it.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun categoryDao(): CategoryDao
    abstract fun productDao(): ProductDao
    abstract fun productVariantDao(): ProductVariantDao
    abstract fun supplierDao(): SupplierDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun purchaseItemDao(): PurchaseItemDao
    abstract fun customerDao(): CustomerDao
    abstract fun saleDao(): SaleDao
    abstract fun saleItemDao(): SaleItemDao
    abstract fun paymentDao(): PaymentDao
    abstract fun returnDao(): ReturnDao
    abstract fun returnItemDao(): ReturnItemDao
    abstract fun stockMovementDao(): StockMovementDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun printerConfigDao(): PrinterConfigDao
    abstract fun syncLogDao(): SyncLogDao

    companion object {
        /**
         * Volatile so that a reference written inside the lock is seen by threads reading INSTANCE
         * outside it.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Returns the cached database when there is one; otherwise it builds the database under
         * the companion lock, stores it and returns it, and later calls skip the lock entirely.
         */
        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Uses the application context so the process-wide singleton does not hold on to
                // an Activity; every caller shares the file "smart_garment_shop.db".
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "smart_garment_shop.db"
                )
                .addCallback(object : RoomDatabase.Callback() {
                    // Room calls this only when the database file is first created, not on later
                    // opens. Room opens the file lazily on first access, which comes after
                    // INSTANCE is assigned below, so the let block normally finds it set; if it
                    // were null, nothing would be seeded.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        // Prepopulate database default data on creation
                        INSTANCE?.let { database ->
                            // Launching in an IO scope
                            CoroutineScope(Dispatchers.IO).launch {
                                // Neither onCreate nor getInstance waits for this coroutine, so a
                                // query issued right after the first launch may still find the
                                // category table empty.
                                DatabasePrepopulator.populate(
                                    userDao = database.userDao(),
                                    categoryDao = database.categoryDao(),
                                    productDao = database.productDao(),
                                    variantDao = database.productVariantDao(),
                                    supplierDao = database.supplierDao(),
                                    printerConfigDao = database.printerConfigDao()
                                )
                            }
                        }
                    }
                })
                .fallbackToDestructiveMigration(true)
                .build()
                // Assigned only after build returns; if build throws, INSTANCE stays null and the
                // next call tries again.
                INSTANCE = instance
                instance
            }
        }
    }
}
