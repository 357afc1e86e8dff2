/*
 * The concrete AppDatabase, in the form Room's compiler emits for schema version 3 (Room 2.7).
 * Room.databaseBuilder finds this class by name. createOpenDelegate creates, drops and validates the
 * seventeen entity tables (with the unique indices on customers.phone, products.barcode and
 * product_variants.barcode); createInvalidationTracker watches the same tables for the Flow
 * queries; clearAllTables empties them; and each DAO accessor hands out one lazily built *_Impl.
 */
package com.example.shopmanger.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.example.shopmanger.data.local.dao.UserDao
import com.example.shopmanger.data.local.dao.UserDao_Impl
import com.example.shopmanger.data.local.dao.CategoryDao
import com.example.shopmanger.data.local.dao.CategoryDao_Impl
import com.example.shopmanger.data.local.dao.ProductDao
import com.example.shopmanger.data.local.dao.ProductDao_Impl
import com.example.shopmanger.data.local.dao.ProductVariantDao
import com.example.shopmanger.data.local.dao.ProductVariantDao_Impl
import com.example.shopmanger.data.local.dao.SupplierDao
import com.example.shopmanger.data.local.dao.SupplierDao_Impl
import com.example.shopmanger.data.local.dao.PurchaseDao
import com.example.shopmanger.data.local.dao.PurchaseDao_Impl
import com.example.shopmanger.data.local.dao.PurchaseItemDao
import com.example.shopmanger.data.local.dao.PurchaseItemDao_Impl
import com.example.shopmanger.data.local.dao.CustomerDao
import com.example.shopmanger.data.local.dao.CustomerDao_Impl
import com.example.shopmanger.data.local.dao.SaleDao
import com.example.shopmanger.data.local.dao.SaleDao_Impl
import com.example.shopmanger.data.local.dao.SaleItemDao
import com.example.shopmanger.data.local.dao.SaleItemDao_Impl
import com.example.shopmanger.data.local.dao.PaymentDao
import com.example.shopmanger.data.local.dao.PaymentDao_Impl
import com.example.shopmanger.data.local.dao.ReturnDao
import com.example.shopmanger.data.local.dao.ReturnDao_Impl
import com.example.shopmanger.data.local.dao.ReturnItemDao
import com.example.shopmanger.data.local.dao.ReturnItemDao_Impl
import com.example.shopmanger.data.local.dao.StockMovementDao
import com.example.shopmanger.data.local.dao.StockMovementDao_Impl
import com.example.shopmanger.data.local.dao.ExpenseDao
import com.example.shopmanger.data.local.dao.ExpenseDao_Impl
import com.example.shopmanger.data.local.dao.PrinterConfigDao
import com.example.shopmanger.data.local.dao.PrinterConfigDao_Impl
import com.example.shopmanger.data.local.dao.SyncLogDao
import com.example.shopmanger.data.local.dao.SyncLogDao_Impl
import kotlin.collections.List
import kotlin.collections.Map
import kotlin.collections.MutableList
import kotlin.collections.MutableMap
import kotlin.collections.MutableSet
import kotlin.collections.Set
import kotlin.reflect.KClass

/**
 * Room opens the file through the delegate built in createOpenDelegate. A new file gets
 * createAllTables, while an older version goes through onPreMigrate, the migrations and
 * onPostMigrate, after which onValidateSchema compares the live tables with the expected shape.
 * onOpen then starts change tracking. The identity hash stored in room_master_table lets Room
 * notice a schema change even when the version number stays the same. Every DAO implementation is
 * constructed with this database object, so all DAOs share its connections, transactions and
 * invalidation tracker. The Suppress annotation only silences warnings about unchecked casts and
 * deprecated or removed APIs.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so two threads calling userDao() at once still build
   * only one UserDao_Impl. Like every DAO holder below, it is created with this database.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  /**
   * Nothing is built when the database object is constructed; CategoryDao_Impl appears only when
   * categoryDao() is first called, so DAOs that are never requested cost nothing.
   */
  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  /**
   * Building the DAO inside lazy rather than in a plain field initializer means it never receives
   * this database before the AppDatabase_Impl constructor has finished.
   */
  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDao_Impl(this)
  }

  /**
   * Initialized at most once and never reset, so the ProductVariantDao_Impl lives as long as this
   * database object does.
   */
  private val _productVariantDao: Lazy<ProductVariantDao> = lazy {
    ProductVariantDao_Impl(this)
  }

  /**
   * If building SupplierDao_Impl throws, the Lazy stays uninitialized, and the next supplierDao()
   * call tries again rather than caching the failure.
   */
  private val _supplierDao: Lazy<SupplierDao> = lazy {
    SupplierDao_Impl(this)
  }

  /**
   * Only purchaseDao() reads this holder; nothing else in the class constructs a PurchaseDao_Impl.
   */
  private val _purchaseDao: Lazy<PurchaseDao> = lazy {
    PurchaseDao_Impl(this)
  }

  /**
   * Kept separate from _purchaseDao, so fetching the purchase DAO does not build this one, and the
   * reverse holds too.
   */
  private val _purchaseItemDao: Lazy<PurchaseItemDao> = lazy {
    PurchaseItemDao_Impl(this)
  }

  private val _customerDao: Lazy<CustomerDao> = lazy {
    CustomerDao_Impl(this)
  }

  /**
   * SaleDao_Impl is built on the first saleDao() call and then shared by every later caller on any
   * thread.
   */
  private val _saleDao: Lazy<SaleDao> = lazy {
    SaleDao_Impl(this)
  }

  /**
   * Independent of _saleDao: calling saleItemDao() first builds only SaleItemDao_Impl.
   */
  private val _saleItemDao: Lazy<SaleItemDao> = lazy {
    SaleItemDao_Impl(this)
  }

  private val _paymentDao: Lazy<PaymentDao> = lazy {
    PaymentDao_Impl(this)
  }

  private val _returnDao: Lazy<ReturnDao> = lazy {
    ReturnDao_Impl(this)
  }

  private val _returnItemDao: Lazy<ReturnItemDao> = lazy {
    ReturnItemDao_Impl(this)
  }

  /**
   * Same once-only pattern; stockMovementDao() returns this value.
   */
  private val _stockMovementDao: Lazy<StockMovementDao> = lazy {
    StockMovementDao_Impl(this)
  }

  private val _expenseDao: Lazy<ExpenseDao> = lazy {
    ExpenseDao_Impl(this)
  }

  private val _printerConfigDao: Lazy<PrinterConfigDao> = lazy {
    PrinterConfigDao_Impl(this)
  }

  /**
   * The last of the seventeen holders, one per abstract DAO accessor of AppDatabase.
   */
  private val _syncLogDao: Lazy<SyncLogDao> = lazy {
    SyncLogDao_Impl(this)
  }

  /**
   * Room calls this while setting up its connection handling. The returned object carries the
   * schema version and identity hash that decide whether a file needs creating, migrating or only
   * validating.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 3 is followed by the identity hash and the legacy identity hash. Room accepts either
    // when checking room_master_table, and here both are the same value, the one createAllTables
    // writes.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "936e0efb270b5205520660053003a59e", "936e0efb270b5205520660053003a59e") {
      // Called for a brand-new file. Since no table declares a foreign key, no table needs another
      // to exist first, and the order of statements is free.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column except lastPasswordChange is NOT NULL, so an insert with null anywhere else
        // fails. id is a TEXT primary key, so row identifiers come from the inserting code, not
        // from SQLite's rowid numbering. IF NOT EXISTS leaves an existing users table and its rows
        // untouched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `username` TEXT NOT NULL, `passwordHash` TEXT NOT NULL, `fullName` TEXT NOT NULL, `phone` TEXT NOT NULL, `role` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `isDefaultPassword` INTEGER NOT NULL, `lastPasswordChange` INTEGER, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // parentId is the only nullable column. No index is created on parentId or slug, so
        // lookups by either column read the whole table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `parentId` TEXT, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `genderSection` TEXT NOT NULL, `description` TEXT NOT NULL, `displayOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // categoryId, barcode and imageUri may be NULL. purchasePrice and sellingPrice are REAL,
        // which SQLite stores as 8-byte floating-point values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` TEXT NOT NULL, `categoryId` TEXT, `name` TEXT NOT NULL, `sku` TEXT NOT NULL, `barcode` TEXT, `brand` TEXT NOT NULL, `description` TEXT NOT NULL, `purchasePrice` REAL NOT NULL, `sellingPrice` REAL NOT NULL, `minStockAlert` INTEGER NOT NULL, `imageUri` TEXT, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // A UNIQUE index in SQLite treats NULLs as distinct. Any number of products may have no
        // barcode, but inserting a second product with barcode ABC while one already has it breaks
        // the constraint. The result is an error, or the old row is replaced under a REPLACE
        // conflict strategy.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_products_barcode` ON `products` (`barcode`)")
        // productId is NOT NULL, yet no FOREIGN KEY clause exists, so SQLite does not check that
        // it names a row in products. Nothing in the schema keeps currentStock at or above zero
        // either.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `product_variants` (`id` TEXT NOT NULL, `productId` TEXT NOT NULL, `size` TEXT NOT NULL, `color` TEXT NOT NULL, `sku` TEXT NOT NULL, `barcode` TEXT, `purchasePrice` REAL NOT NULL, `sellingPrice` REAL NOT NULL, `currentStock` INTEGER NOT NULL, `minStockAlert` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This index covers only product_variants. A variant and a product can therefore share a
        // barcode value, because products has its own separate index.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_variants_barcode` ON `product_variants` (`barcode`)")
        // Every suppliers column is NOT NULL, so a supplier with missing details still needs a
        // non-null value in each text column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `suppliers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `gstin` TEXT NOT NULL, `address` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // purchaseDate and createdAt are separate INTEGER columns, so a purchase can be dated
        // differently from when its row was written. supplierId and notes may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` TEXT NOT NULL, `invoiceNumber` TEXT NOT NULL, `supplierId` TEXT, `purchaseDate` INTEGER NOT NULL, `totalAmount` REAL NOT NULL, `paymentStatus` TEXT NOT NULL, `notes` TEXT, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // purchaseId is NOT NULL, but productId and variantId may be NULL. totalCost is stored
        // beside quantity and unitCost rather than computed by SQLite, so a line of 3 at 150.0 has
        // 450.0 only if the inserting code writes it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_items` (`id` TEXT NOT NULL, `purchaseId` TEXT NOT NULL, `productId` TEXT, `variantId` TEXT, `quantity` INTEGER NOT NULL, `unitCost` REAL NOT NULL, `totalCost` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // totalPurchases is a stored REAL, not a sum over sales, so it changes only when code
        // updates the customer row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `address` TEXT NOT NULL, `totalPurchases` REAL NOT NULL, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Because phone is also NOT NULL, this index, unlike the barcode indices, admits no
        // duplicate at all. A second customer with phone 12345 is rejected or, under REPLACE,
        // takes the place of the first row.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_customers_phone` ON `customers` (`phone`)")
        // customerId is nullable while customerName and customerPhone are NOT NULL, so a sale
        // keeps its own copy of the customer's details and can exist without a customers row.
        // cashierId and cashierName follow the same pattern.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sales` (`id` TEXT NOT NULL, `billNumber` TEXT NOT NULL, `customerId` TEXT, `customerName` TEXT NOT NULL, `customerPhone` TEXT NOT NULL, `subtotal` REAL NOT NULL, `discountAmount` REAL NOT NULL, `discountPercent` REAL NOT NULL, `taxAmount` REAL NOT NULL, `totalAmount` REAL NOT NULL, `paymentMode` TEXT NOT NULL, `paymentStatus` TEXT NOT NULL, `cashierId` TEXT, `cashierName` TEXT NOT NULL, `saleDate` INTEGER NOT NULL, `notes` TEXT, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Unlike purchase_items and return_items, productId and variantId are NOT NULL here.
        // productName, size and color are stored on the line itself, so reading a bill line needs
        // no join to products or product_variants.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sale_items` (`id` TEXT NOT NULL, `saleId` TEXT NOT NULL, `productId` TEXT NOT NULL, `variantId` TEXT NOT NULL, `productName` TEXT NOT NULL, `size` TEXT NOT NULL, `color` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `unitPrice` REAL NOT NULL, `discount` REAL NOT NULL, `taxRate` REAL NOT NULL, `totalPrice` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Nothing makes saleId unique, so one sale can have several payment rows. For example, a
        // 500.0 total could be covered by payments of 300.0 and 200.0 in different modes.
        // referenceNumber is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `payments` (`id` TEXT NOT NULL, `saleId` TEXT NOT NULL, `paymentMode` TEXT NOT NULL, `amount` REAL NOT NULL, `referenceNumber` TEXT, `paymentDate` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // originalSaleId and customerId may be NULL while billNumber is NOT NULL, so a return row
        // always records a bill number even when it is not linked to a sales row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `returns` (`id` TEXT NOT NULL, `returnNumber` TEXT NOT NULL, `originalSaleId` TEXT, `billNumber` TEXT NOT NULL, `customerId` TEXT, `refundAmount` REAL NOT NULL, `returnReason` TEXT NOT NULL, `actionType` TEXT NOT NULL, `processedBy` TEXT, `returnDate` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // returnAction is stored per item in addition to returns.actionType, so items within one
        // return can carry different actions.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `return_items` (`id` TEXT NOT NULL, `returnId` TEXT NOT NULL, `productId` TEXT, `variantId` TEXT, `quantity` INTEGER NOT NULL, `unitPrice` REAL NOT NULL, `totalRefund` REAL NOT NULL, `returnAction` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // previousStock, quantityChange and newStock sit side by side. SQLite does not check that
        // they agree with each other or with product_variants.currentStock.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stock_movements` (`id` TEXT NOT NULL, `productId` TEXT, `variantId` TEXT, `movementType` TEXT NOT NULL, `quantityChange` INTEGER NOT NULL, `previousStock` INTEGER NOT NULL, `newStock` INTEGER NOT NULL, `referenceId` TEXT, `notes` TEXT, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // recordedBy and notes are nullable; expenseDate is an INTEGER column separate from
        // createdAt.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`id` TEXT NOT NULL, `category` TEXT NOT NULL, `title` TEXT NOT NULL, `amount` REAL NOT NULL, `expenseDate` INTEGER NOT NULL, `paymentMode` TEXT NOT NULL, `recordedBy` TEXT, `notes` TEXT, `createdAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // printers has no isSynced column, unlike most tables here. isDefault is a plain column,
        // so the schema does not limit how many rows are marked default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `printers` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `printerType` TEXT NOT NULL, `address` TEXT NOT NULL, `port` INTEGER NOT NULL, `paperWidth` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // sync_logs also has no isSynced column; errorMessage is its only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sync_logs` (`id` TEXT NOT NULL, `syncType` TEXT NOT NULL, `status` TEXT NOT NULL, `recordsSynced` INTEGER NOT NULL, `errorMessage` TEXT, `syncTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table is Room's own bookkeeping table, not an entity. It is therefore absent
        // from dropAllTables, schema validation, clearAllTables and the invalidation tracker.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps exactly one hash row. On later opens Room
        // compares this stored hash with the delegate's to detect a schema change.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '936e0efb270b5205520660053003a59e')")
      }

      // IF EXISTS keeps each statement from failing when its table is already gone. Without
      // foreign keys, the order of the drops does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `users`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        // Dropping products also drops index_products_barcode, so no separate DROP INDEX is
        // needed; the same holds for the other two indexed tables.
        connection.execSQL("DROP TABLE IF EXISTS `products`")
        connection.execSQL("DROP TABLE IF EXISTS `product_variants`")
        connection.execSQL("DROP TABLE IF EXISTS `suppliers`")
        connection.execSQL("DROP TABLE IF EXISTS `purchases`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_items`")
        connection.execSQL("DROP TABLE IF EXISTS `customers`")
        connection.execSQL("DROP TABLE IF EXISTS `sales`")
        connection.execSQL("DROP TABLE IF EXISTS `sale_items`")
        connection.execSQL("DROP TABLE IF EXISTS `payments`")
        connection.execSQL("DROP TABLE IF EXISTS `returns`")
        connection.execSQL("DROP TABLE IF EXISTS `return_items`")
        connection.execSQL("DROP TABLE IF EXISTS `stock_movements`")
        connection.execSQL("DROP TABLE IF EXISTS `expenses`")
        connection.execSQL("DROP TABLE IF EXISTS `printers`")
        // room_master_table is not dropped here, so its row stays until createAllTables replaces
        // it.
        connection.execSQL("DROP TABLE IF EXISTS `sync_logs`")
      }

      // Nothing to add: the tables, indices and the master-table row are all written in
      // createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open and sets up change tracking on this connection. The InvalidationTracker
      // from createInvalidationTracker needs this before Flow queries can be told about writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before migrations. This schema declares no FTS tables, so there are normally no FTS
      // sync triggers for dropFtsSyncTriggers to remove.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: with no FTS tables there are no sync triggers to recreate after migrating.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks tables one at a time in the same order as createAllTables and returns at the first
      // mismatch, so only the earliest differing table is named. True comes back only when all
      // seventeen match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Columns are keyed by name, so the order of the puts does not affect the comparison. Each
        // Column gives the name, declared type, NOT NULL flag, primary-key position, expected
        // default (null here) and where the definition came from.
        val _columnsUsers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is the only column with primary-key position 1, and every other column has 0. A table
        // keyed on another column, or on a composite key, would report different positions and
        // fail.
        _columnsUsers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("username", TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("passwordHash", TableInfo.Column("passwordHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("isDefaultPassword", TableInfo.Column("isDefaultPassword", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false matches the one nullable column in the users CREATE statement. A file
        // where lastPasswordChange had been created NOT NULL would fail validation.
        _columnsUsers.put("lastPasswordChange", TableInfo.Column("lastPasswordChange", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // users declares no foreign keys and no indices, so both sets stay empty. An extra index
        // found on disk would then make the comparison below return false.
        val _foreignKeysUsers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers)
        val _existingUsers: TableInfo = read(connection, "users")
        // TableInfo equality compares column names, primary-key positions, NOT NULL flags and type
        // affinity rather than exact type text. A column declared VARCHAR would still match TEXT,
        // but one declared INTEGER would not.
        if (!_infoUsers.equals(_existingUsers)) {
          // trimMargin strips everything up to each bar, leaving the table and entity name, a line
          // " Expected:" with the expected TableInfo, a blank line, and " Found:" with the live
          // one. Room reports a false result as an error carrying this text.
          return RoomOpenDelegate.ValidationResult(false, """users(com.example.shopmanger.data.local.entity.UserEntity).
              | Expected:
              |""".trimMargin() + _infoUsers + """
              |
              | Found:
              |""".trimMargin() + _existingUsers)
        }
        // Same pattern as users. parentId is the one column expected to be nullable, and the empty
        // index set means an index added to categories outside Room would fail validation.
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("genderSection", TableInfo.Column("genderSection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("displayOrder", TableInfo.Column("displayOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isSynced is expected as INTEGER NOT NULL here and in every other table that carries it;
        // users, printers and sync_logs have no such column.
        _columnsCategories.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories)
        // If a migration had left parentId NOT NULL, the live notNull flag differs from the
        // expected one and validation stops at categories.
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """categories(com.example.shopmanger.data.local.entity.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        // products is the first table whose expected TableInfo includes an index, so the barcode
        // index is part of what must match.
        val _columnsProducts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProducts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("categoryId", TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("sku", TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // barcode is expected nullable. A NOT NULL barcode on disk would fail even if the unique
        // index itself matched.
        _columnsProducts.put("barcode", TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("purchasePrice", TableInfo.Column("purchasePrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("sellingPrice", TableInfo.Column("sellingPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("minStockAlert", TableInfo.Column("minStockAlert", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("imageUri", TableInfo.Column("imageUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProducts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProducts: MutableSet<TableInfo.Index> = mutableSetOf()
        // The on-disk index must have this exact name, be UNIQUE, and cover barcode in ascending
        // order. A non-unique index of the same name, or a renamed one, does not match.
        _indicesProducts.add(TableInfo.Index("index_products_barcode", true, listOf("barcode"), listOf("ASC")))
        val _infoProducts: TableInfo = TableInfo("products", _columnsProducts, _foreignKeysProducts, _indicesProducts)
        val _existingProducts: TableInfo = read(connection, "products")
        if (!_infoProducts.equals(_existingProducts)) {
          return RoomOpenDelegate.ValidationResult(false, """products(com.example.shopmanger.data.local.entity.ProductEntity).
              | Expected:
              |""".trimMargin() + _infoProducts + """
              |
              | Found:
              |""".trimMargin() + _existingProducts)
        }
        // product_variants has thirteen expected columns. A file that gained or lost one yields a
        // column map of a different size and fails.
        val _columnsProductVariants: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProductVariants.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // productId is expected NOT NULL, unlike products.categoryId, which is expected nullable.
        _columnsProductVariants.put("productId", TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("size", TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("color", TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("sku", TableInfo.Column("sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("barcode", TableInfo.Column("barcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("purchasePrice", TableInfo.Column("purchasePrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("sellingPrice", TableInfo.Column("sellingPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Only the column's shape is checked, never the stored values, so any stock number in the
        // rows passes validation.
        _columnsProductVariants.put("currentStock", TableInfo.Column("currentStock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("minStockAlert", TableInfo.Column("minStockAlert", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProductVariants: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProductVariants: MutableSet<TableInfo.Index> = mutableSetOf()
        // Checked independently of index_products_barcode, since each TableInfo only sees the
        // indices of its own table.
        _indicesProductVariants.add(TableInfo.Index("index_product_variants_barcode", true, listOf("barcode"), listOf("ASC")))
        val _infoProductVariants: TableInfo = TableInfo("product_variants", _columnsProductVariants, _foreignKeysProductVariants, _indicesProductVariants)
        val _existingProductVariants: TableInfo = read(connection, "product_variants")
        if (!_infoProductVariants.equals(_existingProductVariants)) {
          return RoomOpenDelegate.ValidationResult(false, """product_variants(com.example.shopmanger.data.local.entity.ProductVariantEntity).
              | Expected:
              |""".trimMargin() + _infoProductVariants + """
              |
              | Found:
              |""".trimMargin() + _existingProductVariants)
        }
        // suppliers has no nullable column, so every Column below is built with notNull true.
        val _columnsSuppliers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSuppliers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("gstin", TableInfo.Column("gstin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSuppliers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSuppliers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSuppliers: TableInfo = TableInfo("suppliers", _columnsSuppliers, _foreignKeysSuppliers, _indicesSuppliers)
        val _existingSuppliers: TableInfo = read(connection, "suppliers")
        // Reaching this check means every table before it, users through product_variants, already
        // matched.
        if (!_infoSuppliers.equals(_existingSuppliers)) {
          return RoomOpenDelegate.ValidationResult(false, """suppliers(com.example.shopmanger.data.local.entity.SupplierEntity).
              | Expected:
              |""".trimMargin() + _infoSuppliers + """
              |
              | Found:
              |""".trimMargin() + _existingSuppliers)
        }
        // purchases carries no index, so its empty index set must match an on-disk table with
        // none.
        val _columnsPurchases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchases.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("invoiceNumber", TableInfo.Column("invoiceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // This false must stay in step with the nullable supplierId in CREATE TABLE purchases.
        // Changing one without the other makes the next validation fail.
        _columnsPurchases.put("supplierId", TableInfo.Column("supplierId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("purchaseDate", TableInfo.Column("purchaseDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("totalAmount", TableInfo.Column("totalAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("paymentStatus", TableInfo.Column("paymentStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchases: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchases: TableInfo = TableInfo("purchases", _columnsPurchases, _foreignKeysPurchases, _indicesPurchases)
        val _existingPurchases: TableInfo = read(connection, "purchases")
        if (!_infoPurchases.equals(_existingPurchases)) {
          return RoomOpenDelegate.ValidationResult(false, """purchases(com.example.shopmanger.data.local.entity.PurchaseEntity).
              | Expected:
              |""".trimMargin() + _infoPurchases + """
              |
              | Found:
              |""".trimMargin() + _existingPurchases)
        }
        // purchase_items is checked by columns only, with no index and no foreign key expected.
        val _columnsPurchaseItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("purchaseId", TableInfo.Column("purchaseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // productId and variantId are expected nullable here, while sale_items expects columns of
        // the same names as NOT NULL.
        _columnsPurchaseItems.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("variantId", TableInfo.Column("variantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("unitCost", TableInfo.Column("unitCost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("totalCost", TableInfo.Column("totalCost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchaseItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchaseItems: TableInfo = TableInfo("purchase_items", _columnsPurchaseItems, _foreignKeysPurchaseItems, _indicesPurchaseItems)
        val _existingPurchaseItems: TableInfo = read(connection, "purchase_items")
        if (!_infoPurchaseItems.equals(_existingPurchaseItems)) {
          return RoomOpenDelegate.ValidationResult(false, """purchase_items(com.example.shopmanger.data.local.entity.PurchaseItemEntity).
              | Expected:
              |""".trimMargin() + _infoPurchaseItems + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseItems)
        }
        // customers pairs a NOT NULL phone column with the unique index added below; both must
        // match.
        val _columnsCustomers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomers.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("totalPurchases", TableInfo.Column("totalPurchases", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomers: MutableSet<TableInfo.Index> = mutableSetOf()
        // The phone index is expected UNIQUE on phone ascending. A file where it was created
        // without UNIQUE fails here.
        _indicesCustomers.add(TableInfo.Index("index_customers_phone", true, listOf("phone"), listOf("ASC")))
        val _infoCustomers: TableInfo = TableInfo("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers)
        val _existingCustomers: TableInfo = read(connection, "customers")
        if (!_infoCustomers.equals(_existingCustomers)) {
          return RoomOpenDelegate.ValidationResult(false, """customers(com.example.shopmanger.data.local.entity.CustomerEntity).
              | Expected:
              |""".trimMargin() + _infoCustomers + """
              |
              | Found:
              |""".trimMargin() + _existingCustomers)
        }
        // sales has eighteen expected columns, the most of any table, all keyed by name.
        val _columnsSales: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSales.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("billNumber", TableInfo.Column("billNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("customerId", TableInfo.Column("customerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("customerPhone", TableInfo.Column("customerPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("subtotal", TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("discountAmount", TableInfo.Column("discountAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both discountAmount and discountPercent are expected as REAL NOT NULL, so the schema
        // stores both figures rather than deriving one from the other.
        _columnsSales.put("discountPercent", TableInfo.Column("discountPercent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("taxAmount", TableInfo.Column("taxAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("totalAmount", TableInfo.Column("totalAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("paymentStatus", TableInfo.Column("paymentStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // cashierId is expected nullable while cashierName is NOT NULL, matching the CREATE
        // statement.
        _columnsSales.put("cashierId", TableInfo.Column("cashierId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("cashierName", TableInfo.Column("cashierName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("saleDate", TableInfo.Column("saleDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSales.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSales: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSales: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSales: TableInfo = TableInfo("sales", _columnsSales, _foreignKeysSales, _indicesSales)
        val _existingSales: TableInfo = read(connection, "sales")
        if (!_infoSales.equals(_existingSales)) {
          return RoomOpenDelegate.ValidationResult(false, """sales(com.example.shopmanger.data.local.entity.SaleEntity).
              | Expected:
              |""".trimMargin() + _infoSales + """
              |
              | Found:
              |""".trimMargin() + _existingSales)
        }
        // sale_items is checked by columns only; no index on saleId is expected.
        val _columnsSaleItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSaleItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("saleId", TableInfo.Column("saleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // productId and variantId are expected NOT NULL here, the reverse of purchase_items and
        // return_items.
        _columnsSaleItems.put("productId", TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("variantId", TableInfo.Column("variantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("productName", TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("size", TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("color", TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("unitPrice", TableInfo.Column("unitPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("discount", TableInfo.Column("discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("taxRate", TableInfo.Column("taxRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("totalPrice", TableInfo.Column("totalPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSaleItems.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSaleItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSaleItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSaleItems: TableInfo = TableInfo("sale_items", _columnsSaleItems, _foreignKeysSaleItems, _indicesSaleItems)
        val _existingSaleItems: TableInfo = read(connection, "sale_items")
        if (!_infoSaleItems.equals(_existingSaleItems)) {
          return RoomOpenDelegate.ValidationResult(false, """sale_items(com.example.shopmanger.data.local.entity.SaleItemEntity).
              | Expected:
              |""".trimMargin() + _infoSaleItems + """
              |
              | Found:
              |""".trimMargin() + _existingSaleItems)
        }
        // payments has seven expected columns and no index.
        val _columnsPayments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPayments.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("saleId", TableInfo.Column("saleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // referenceNumber is the only column expected to be nullable in payments.
        _columnsPayments.put("referenceNumber", TableInfo.Column("referenceNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("paymentDate", TableInfo.Column("paymentDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPayments.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPayments: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPayments: TableInfo = TableInfo("payments", _columnsPayments, _foreignKeysPayments, _indicesPayments)
        val _existingPayments: TableInfo = read(connection, "payments")
        if (!_infoPayments.equals(_existingPayments)) {
          return RoomOpenDelegate.ValidationResult(false, """payments(com.example.shopmanger.data.local.entity.PaymentEntity).
              | Expected:
              |""".trimMargin() + _infoPayments + """
              |
              | Found:
              |""".trimMargin() + _existingPayments)
        }
        // returns is checked with no index, so lookups by billNumber or originalSaleId are not
        // backed by one.
        val _columnsReturns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReturns.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("returnNumber", TableInfo.Column("returnNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // originalSaleId and customerId are expected nullable, billNumber NOT NULL.
        _columnsReturns.put("originalSaleId", TableInfo.Column("originalSaleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("billNumber", TableInfo.Column("billNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("customerId", TableInfo.Column("customerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("refundAmount", TableInfo.Column("refundAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("returnReason", TableInfo.Column("returnReason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("actionType", TableInfo.Column("actionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("processedBy", TableInfo.Column("processedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("returnDate", TableInfo.Column("returnDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturns.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReturns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReturns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReturns: TableInfo = TableInfo("returns", _columnsReturns, _foreignKeysReturns, _indicesReturns)
        val _existingReturns: TableInfo = read(connection, "returns")
        if (!_infoReturns.equals(_existingReturns)) {
          return RoomOpenDelegate.ValidationResult(false, """returns(com.example.shopmanger.data.local.entity.ReturnEntity).
              | Expected:
              |""".trimMargin() + _infoReturns + """
              |
              | Found:
              |""".trimMargin() + _existingReturns)
        }
        // return_items mirrors purchase_items in nullability: purchase and item links are
        // required, product and variant are optional.
        val _columnsReturnItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReturnItems.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturnItems.put("returnId", TableInfo.Column("returnId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturnItems.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturnItems.put("variantId", TableInfo.Column("variantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturnItems.put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturnItems.put("unitPrice", TableInfo.Column("unitPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturnItems.put("totalRefund", TableInfo.Column("totalRefund", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // returnAction is expected TEXT NOT NULL for each item row.
        _columnsReturnItems.put("returnAction", TableInfo.Column("returnAction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReturnItems.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReturnItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReturnItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReturnItems: TableInfo = TableInfo("return_items", _columnsReturnItems, _foreignKeysReturnItems, _indicesReturnItems)
        val _existingReturnItems: TableInfo = read(connection, "return_items")
        if (!_infoReturnItems.equals(_existingReturnItems)) {
          return RoomOpenDelegate.ValidationResult(false, """return_items(com.example.shopmanger.data.local.entity.ReturnItemEntity).
              | Expected:
              |""".trimMargin() + _infoReturnItems + """
              |
              | Found:
              |""".trimMargin() + _existingReturnItems)
        }
        // stock_movements allows nulls in productId, variantId, referenceId and notes.
        val _columnsStockMovements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStockMovements.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("variantId", TableInfo.Column("variantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("movementType", TableInfo.Column("movementType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("quantityChange", TableInfo.Column("quantityChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // previousStock and newStock are both expected INTEGER NOT NULL. Validation never compares
        // their values.
        _columnsStockMovements.put("previousStock", TableInfo.Column("previousStock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("newStock", TableInfo.Column("newStock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("referenceId", TableInfo.Column("referenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStockMovements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStockMovements: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStockMovements: TableInfo = TableInfo("stock_movements", _columnsStockMovements, _foreignKeysStockMovements, _indicesStockMovements)
        val _existingStockMovements: TableInfo = read(connection, "stock_movements")
        if (!_infoStockMovements.equals(_existingStockMovements)) {
          return RoomOpenDelegate.ValidationResult(false, """stock_movements(com.example.shopmanger.data.local.entity.StockMovementEntity).
              | Expected:
              |""".trimMargin() + _infoStockMovements + """
              |
              | Found:
              |""".trimMargin() + _existingStockMovements)
        }
        // expenses has two nullable columns, recordedBy and notes.
        val _columnsExpenses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExpenses.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("expenseDate", TableInfo.Column("expenseDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("paymentMode", TableInfo.Column("paymentMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // recordedBy is expected nullable TEXT; a live NOT NULL column would fail here.
        _columnsExpenses.put("recordedBy", TableInfo.Column("recordedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExpenses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExpenses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExpenses: TableInfo = TableInfo("expenses", _columnsExpenses, _foreignKeysExpenses, _indicesExpenses)
        val _existingExpenses: TableInfo = read(connection, "expenses")
        if (!_infoExpenses.equals(_existingExpenses)) {
          return RoomOpenDelegate.ValidationResult(false, """expenses(com.example.shopmanger.data.local.entity.ExpenseEntity).
              | Expected:
              |""".trimMargin() + _infoExpenses + """
              |
              | Found:
              |""".trimMargin() + _existingExpenses)
        }
        // printers is checked without an isSynced column. Adding one to the table without adding
        // it here would make validation fail.
        val _columnsPrinters: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPrinters.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinters.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinters.put("printerType", TableInfo.Column("printerType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinters.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // port is expected INTEGER NOT NULL; type affinity, not the declared text, is what the
        // comparison uses.
        _columnsPrinters.put("port", TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinters.put("paperWidth", TableInfo.Column("paperWidth", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinters.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinters.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrinters.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPrinters: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPrinters: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPrinters: TableInfo = TableInfo("printers", _columnsPrinters, _foreignKeysPrinters, _indicesPrinters)
        val _existingPrinters: TableInfo = read(connection, "printers")
        if (!_infoPrinters.equals(_existingPrinters)) {
          return RoomOpenDelegate.ValidationResult(false, """printers(com.example.shopmanger.data.local.entity.PrinterConfigEntity).
              | Expected:
              |""".trimMargin() + _infoPrinters + """
              |
              | Found:
              |""".trimMargin() + _existingPrinters)
        }
        // The last table checked; only when it also matches does the method reach the success
        // result.
        val _columnsSyncLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSyncLogs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncLogs.put("syncType", TableInfo.Column("syncType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncLogs.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncLogs.put("recordsSynced", TableInfo.Column("recordsSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // errorMessage is the single nullable column in sync_logs.
        _columnsSyncLogs.put("errorMessage", TableInfo.Column("errorMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncLogs.put("syncTimestamp", TableInfo.Column("syncTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSyncLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSyncLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSyncLogs: TableInfo = TableInfo("sync_logs", _columnsSyncLogs, _foreignKeysSyncLogs, _indicesSyncLogs)
        val _existingSyncLogs: TableInfo = read(connection, "sync_logs")
        if (!_infoSyncLogs.equals(_existingSyncLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """sync_logs(com.example.shopmanger.data.local.entity.SyncLogEntity).
              | Expected:
              |""".trimMargin() + _infoSyncLogs + """
              |
              | Found:
              |""".trimMargin() + _existingSyncLogs)
        }
        // True with a null message tells Room the schema matches and opening can go on.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // Each call builds a new delegate; it holds no state beyond the version and the two hashes.
    return _openDelegate
  }

  /**
   * Both maps are empty because the schema has no FTS tables and no views. The listed names must
   * match the tables in createAllTables exactly, since a write to a table missing here would not
   * wake any Flow query.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "users", "categories", "products", "product_variants", "suppliers", "purchases", "purchase_items", "customers", "sales", "sale_items", "payments", "returns", "return_items", "stock_movements", "expenses", "printers", "sync_logs")
  }

  /**
   * performClear deletes every row from each listed table but keeps the tables and indices. false
   * says the schema has no foreign keys, so no constraint handling is needed around the deletes.
   */
  public override fun clearAllTables() {
    super.performClear(false, "users", "categories", "products", "product_variants", "suppliers", "purchases", "purchase_items", "customers", "sales", "sale_items", "payments", "returns", "return_items", "stock_movements", "expenses", "printers", "sync_logs")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation declares, one entry
   * for each of the seventeen DAOs. Room uses this map to match converter instances supplied to it
   * with the DAOs that need them.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProductVariantDao::class, ProductVariantDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SupplierDao::class, SupplierDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PurchaseDao::class, PurchaseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PurchaseItemDao::class, PurchaseItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomerDao::class, CustomerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SaleDao::class, SaleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SaleItemDao::class, SaleItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PaymentDao::class, PaymentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReturnDao::class, ReturnDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReturnItemDao::class, ReturnItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StockMovementDao::class, StockMovementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExpenseDao::class, ExpenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PrinterConfigDao::class, PrinterConfigDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncLogDao::class, SyncLogDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty: no automatic-migration spec classes are required.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations exist, so Room has no generated migration of its own to apply when a
   * file at an older version is opened.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading .value builds UserDao_Impl on the first call only. Every later call, from any thread,
   * returns that same instance.
   */
  public override fun userDao(): UserDao = _userDao.value

  /**
   * Returns the single CategoryDao_Impl held by _categoryDao, creating it on first use.
   */
  public override fun categoryDao(): CategoryDao = _categoryDao.value

  /**
   * After the first call, each call costs only a read of the initialized Lazy, so callers can
   * fetch productDao() every time instead of keeping their own reference.
   */
  public override fun productDao(): ProductDao = _productDao.value

  /**
   * The DAO returned was built with this database, so its work shares this database's connections
   * and invalidation tracker.
   */
  public override fun productVariantDao(): ProductVariantDao = _productVariantDao.value

  /**
   * Never returns a fresh object after the first call; a reference kept elsewhere and a new call
   * refer to the same DAO.
   */
  public override fun supplierDao(): SupplierDao = _supplierDao.value

  public override fun purchaseDao(): PurchaseDao = _purchaseDao.value

  public override fun purchaseItemDao(): PurchaseItemDao = _purchaseItemDao.value

  /**
   * Returns the same CustomerDao_Impl on every call once it has been built.
   */
  public override fun customerDao(): CustomerDao = _customerDao.value

  /**
   * saleDao() and saleItemDao() hand out distinct objects from separate holders.
   */
  public override fun saleDao(): SaleDao = _saleDao.value

  public override fun saleItemDao(): SaleItemDao = _saleItemDao.value

  public override fun paymentDao(): PaymentDao = _paymentDao.value

  public override fun returnDao(): ReturnDao = _returnDao.value

  public override fun returnItemDao(): ReturnItemDao = _returnItemDao.value

  /**
   * Built on first call; the stock movement DAO shares this database's transactions with the other
   * DAOs.
   */
  public override fun stockMovementDao(): StockMovementDao = _stockMovementDao.value

  public override fun expenseDao(): ExpenseDao = _expenseDao.value

  public override fun printerConfigDao(): PrinterConfigDao = _printerConfigDao.value

  /**
   * The last accessor; like the others, it never returns null and never rebuilds its DAO.
   */
  public override fun syncLogDao(): SyncLogDao = _syncLogDao.value
}
