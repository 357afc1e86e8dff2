/*
 * Stores and reads product variant rows in the `product_variants` table through Room's SQLite
 * driver API. Every operation picks a connection from the database handle and runs there: writes
 * go through `performSuspending` with a writable connection inside a transaction, one-shot reads
 * use a read-only connection, and the `Flow` reads use `createFlow`, which runs the query again
 * whenever Room reports the table changed. Whole entities are written by two prebuilt adapters,
 * and the stock, price, sync-flag and delete methods each run one SQL statement. Every read
 * repeats the same steps: find the column positions by name, step through the rows, and rebuild
 * each `ProductVariantEntity` from its thirteen columns in constructor order.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.ProductVariantEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements `ProductVariantDao` over one `RoomDatabase`. It holds no state apart from the
 * database handle and the two adapters, which are all set once in `init`, so one instance can
 * serve concurrent callers. Coordinating connections and transactions is left to the Room helpers
 * each method calls.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "RedundantVisibilityModifier", "RedundantUnitReturnType", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantBackticks", "SelfAssignment", "unused")
public class ProductVariantDao_Impl(
  __db: RoomDatabase,
) : ProductVariantDao {
  /**
   * The database handle that every query and write gets its connections from, and whose
   * table-change tracking drives the `Flow` methods.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole entities with INSERT OR REPLACE, so saving an entity whose key or other unique
   * value is already in the table replaces the existing row and does not fail.
   */
  private val __insertAdapterOfProductVariantEntity: EntityInsertAdapter<ProductVariantEntity>

  /**
   * Rewrites every column of the row whose `id` matches the entity, with the OR ABORT conflict
   * policy.
   */
  private val __updateAdapterOfProductVariantEntity: EntityDeleteOrUpdateAdapter<ProductVariantEntity>

  /**
   * The handle must be assigned first because both adapters are built here and each method later
   * passes the handle to the Room helpers.
   */
  init {
    this.__db = __db
    // The bind order below has to follow the column list in the INSERT text exactly. Placeholder n
    // takes the nth listed column, so moving one bind call would write values into the wrong
    // columns.
    this.__insertAdapterOfProductVariantEntity = object : EntityInsertAdapter<ProductVariantEntity>() {
      // Lists all thirteen entity columns. If the entity gains or loses a field, this text, the
      // bind indexes and every read's column lookups all have to change together.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `product_variants` (`id`,`productId`,`size`,`color`,`sku`,`barcode`,`purchasePrice`,`sellingPrice`,`currentStock`,`minStockAlert`,`createdAt`,`updatedAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 13 from one entity. The adapter calls this once for each entity it
      // inserts.
      protected override fun bind(statement: SQLiteStatement, entity: ProductVariantEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.productId)
        statement.bindText(3, entity.size)
        statement.bindText(4, entity.color)
        statement.bindText(5, entity.sku)
        // `barcode` is the only nullable field, so it is the only one that needs an explicit SQL
        // NULL. The other text fields are non-null `String`s and are bound directly.
        val _tmpBarcode: String? = entity.barcode
        if (_tmpBarcode == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBarcode)
        }
        // Prices are stored as SQLite REAL (double) values with no rounding, so a value such as
        // 19.99 keeps its binary floating-point form.
        statement.bindDouble(7, entity.purchasePrice)
        statement.bindDouble(8, entity.sellingPrice)
        // The stock counts are `Int` on the entity and are widened to `Long` because the statement
        // only has a 64-bit integer binder. Widening never loses a value.
        statement.bindLong(9, entity.currentStock.toLong())
        statement.bindLong(10, entity.minStockAlert.toLong())
        // Timestamps are already `Long` and are stored unchanged. The code does not fix their
        // unit, so readers have to agree on the unit with whoever writes them.
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.updatedAt)
        // The boolean is stored as 1 or 0 because SQLite has no boolean type. Reads turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(13, _tmp.toLong())
      }
    }
    // If the UPDATE breaks a constraint, OR ABORT cancels just that statement and raises an error.
    // The transaction opened by `updateVariant` then fails and does not commit.
    this.__updateAdapterOfProductVariantEntity = object : EntityDeleteOrUpdateAdapter<ProductVariantEntity>() {
      // The SET clause also writes `id`, using the same value the WHERE clause matches, so the key
      // never changes. An entity whose `id` is not in the table updates no rows and raises no
      // error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `product_variants` SET `id` = ?,`productId` = ?,`size` = ?,`color` = ?,`sku` = ?,`barcode` = ?,`purchasePrice` = ?,`sellingPrice` = ?,`currentStock` = ?,`minStockAlert` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

      // Placeholders 1 to 13 fill the SET columns in the same order the insert adapter uses.
      // Placeholder 14 is the WHERE key.
      protected override fun bind(statement: SQLiteStatement, entity: ProductVariantEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.productId)
        statement.bindText(3, entity.size)
        statement.bindText(4, entity.color)
        statement.bindText(5, entity.sku)
        val _tmpBarcode: String? = entity.barcode
        if (_tmpBarcode == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBarcode)
        }
        statement.bindDouble(7, entity.purchasePrice)
        statement.bindDouble(8, entity.sellingPrice)
        statement.bindLong(9, entity.currentStock.toLong())
        statement.bindLong(10, entity.minStockAlert.toLong())
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.updatedAt)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        // Binds the entity's own `id` a second time for `WHERE id = ?`, so the row is found by the
        // key the entity carries.
        statement.bindText(14, entity.id)
      }
    }
  }

  /**
   * Runs the insert on a writable connection inside a transaction (arguments false, true). A
   * replace is just one statement, so it cannot be left half done.
   */
  public override suspend fun insertVariant(variant: ProductVariantEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductVariantEntity.insert(_connection, variant)
  }

  /**
   * The whole list is inserted inside one transaction. If any row fails, none of the list is kept.
   * Rows later in the list replace earlier rows that share a key, so for duplicate ids the last
   * one wins.
   */
  public override suspend fun insertVariants(variants: List<ProductVariantEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductVariantEntity.insert(_connection, variants)
  }

  /**
   * Runs the update adapter on a writable connection inside a transaction. The caller gets no
   * count of rows changed, so a missing `id` cannot be told apart from a successful update.
   */
  public override suspend fun updateVariant(variant: ProductVariantEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProductVariantEntity.handle(_connection, variant)
  }

  /**
   * Returns a `Flow` that runs the query when first collected and again after any write to
   * `product_variants` is recorded. Each time it emits a new full list, which is empty if the
   * product has no variants.
   */
  public override fun getVariantsForProduct(productId: String): Flow<List<ProductVariantEntity>> {
    // Sorting is plain text order, first by size and then by color. For sizes this puts "L" before
    // "M" before "S" before "XL", so the list is alphabetical and not in garment-size order.
    val _sql: String = "SELECT * FROM product_variants WHERE productId = ? ORDER BY size ASC, color ASC"
    // The `false` means the query does not run inside a transaction. The array names the tables
    // whose changes make the flow run the query again.
    return createFlow(__db, false, arrayOf("product_variants")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The `finally` closes the prepared statement whether the rows map cleanly or a lookup or
      // read throws, so no statement stays open on the connection.
      try {
        // Placeholders are numbered from 1 in SQLite, which is why binding starts at 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
        // Finds each column's position by name in the `SELECT *` result. If the table does not
        // have a column the entity needs, this throws before any row is read, and nothing is read
        // by position blindly.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // Collects rows in the order the query returns them. No rows leaves the list empty, never
        // null.
        val _result: MutableList<ProductVariantEntity> = mutableListOf()
        // Each `step()` moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: ProductVariantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          // A NULL barcode is checked for first so it becomes Kotlin null rather than a text
          // value.
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          // Stored integers are read as `Long` and cut down to `Int`, keeping only the low 32
          // bits. For example 2147483648 (2^31) would come back as -2147483648.
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // Maps the stored integer back to a boolean: 0 gives false and any other value gives
          // true. Writes only ever store 0 or 1.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // The arguments must follow the entity constructor's parameter order. Every field is
          // passed by position, so swapping two fields of the same type, such as the two prices,
          // would compile and still be wrong.
          _item = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        // The last expression of the lambda is what the flow emits each time the query runs.
        _result
      } finally {
        // Closing here releases the statement before the connection goes back to Room. The next
        // time the query runs it prepares a new statement.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot version of the per-product list, read on a read-only connection (arguments true,
   * false) and returned directly with no change tracking.
   */
  public override suspend fun getVariantsListForProduct(productId: String): List<ProductVariantEntity> {
    // Unlike the `Flow` version there is no ORDER BY, so the row order is whatever SQLite returns
    // and should not be relied on.
    val _sql: String = "SELECT * FROM product_variants WHERE productId = ?"
    // Runs on a read-only connection outside a transaction, and returns the mapped list as the
    // result of the suspend call.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ProductVariantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductVariantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches the whole table. The `Flow` emits the full variant list again after every recorded
   * change to `product_variants`.
   */
  public override fun getAllVariants(): Flow<List<ProductVariantEntity>> {
    // Sorted by stock with the smallest first, so variants at zero or below come before the rest.
    // Rows with equal stock have no fixed order among themselves.
    val _sql: String = "SELECT * FROM product_variants ORDER BY currentStock ASC"
    return createFlow(__db, false, arrayOf("product_variants")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ProductVariantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductVariantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every variant once, with no ordering and no change tracking.
   */
  public override suspend fun getAllVariantsList(): List<ProductVariantEntity> {
    // No WHERE clause and no placeholders, so nothing is bound before the column lookups.
    val _sql: String = "SELECT * FROM product_variants"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ProductVariantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductVariantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the variant whose `id` equals the argument, or null if there is none.
   */
  public override suspend fun getVariantById(id: String): ProductVariantEntity? {
    // The match is an exact text comparison, so letter case matters. LIMIT 1 stops SQLite after
    // the first matching row.
    val _sql: String = "SELECT * FROM product_variants WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // `step()` is called only once. A true result means there is one row to map, and false
        // leaves the result null.
        val _result: ProductVariantEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        } else {
          // No matching row is a normal result and gives null, not an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a variant by its scanned or entered barcode. Null barcodes never match, because in
   * SQL `NULL = ?` is never true.
   */
  public override suspend fun getVariantByBarcode(barcode: String): ProductVariantEntity? {
    // The query does not make barcodes unique. If several rows share one, LIMIT 1 with no ORDER BY
    // returns one of them, and which one is not defined.
    val _sql: String = "SELECT * FROM product_variants WHERE barcode = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, barcode)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: ProductVariantEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the variants at or below their alert level. The list is recomputed after every change to
   * the table, so a stock change can add a variant to it or remove one.
   */
  public override fun getLowStockVariants(): Flow<List<ProductVariantEntity>> {
    // The comparison includes equality. Stock 3 with alert 5 is listed, 5 with 5 is listed, and 6
    // with 5 is not. Rows are sorted by current stock, so the lowest stock comes first.
    val _sql: String = "SELECT * FROM product_variants WHERE currentStock <= minStockAlert ORDER BY currentStock ASC"
    return createFlow(__db, false, arrayOf("product_variants")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ProductVariantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductVariantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds the variant of one product with a given size and color, ignoring letter case in size and
   * color. Returns null if there is no match.
   */
  public override suspend fun getVariantByProductSizeColor(
    productId: String,
    size: String,
    color: String,
  ): ProductVariantEntity? {
    // `productId` must match exactly, while size and color are lower-cased on both sides. So
    // "m"/"Red" matches a stored "M"/"red". SQLite's built-in LOWER folds only ASCII letters, so
    // accented letters in other cases do not match.
    val _sql: String = "SELECT * FROM product_variants WHERE productId = ? AND LOWER(size) = LOWER(?) AND LOWER(color) = LOWER(?) LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The three arguments fill placeholders 1, 2 and 3 in the order they appear in the SQL:
        // product id, then size, then color.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
        _argIndex = 2
        _stmt.bindText(_argIndex, size)
        _argIndex = 3
        _stmt.bindText(_argIndex, color)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: ProductVariantEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows still marked unsynced, that is, every row whose flag was stored as 0.
   */
  public override suspend fun getUnsyncedVariants(): List<ProductVariantEntity> {
    // The stock, price and sync methods in this class use this flag. Stock and price changes set
    // it to 0, and `markVariantsSynced` sets it back to 1.
    val _sql: String = "SELECT * FROM product_variants WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
        val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfCurrentStock: Int = getColumnIndexOrThrow(_stmt, "currentStock")
        val _columnIndexOfMinStockAlert: Int = getColumnIndexOrThrow(_stmt, "minStockAlert")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<ProductVariantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductVariantEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpSku: String
          _tmpSku = _stmt.getText(_columnIndexOfSku)
          val _tmpBarcode: String?
          if (_stmt.isNull(_columnIndexOfBarcode)) {
            _tmpBarcode = null
          } else {
            _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
          }
          val _tmpPurchasePrice: Double
          _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpCurrentStock: Int
          _tmpCurrentStock = _stmt.getLong(_columnIndexOfCurrentStock).toInt()
          val _tmpMinStockAlert: Int
          _tmpMinStockAlert = _stmt.getLong(_columnIndexOfMinStockAlert).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = ProductVariantEntity(_tmpId,_tmpProductId,_tmpSize,_tmpColor,_tmpSku,_tmpBarcode,_tmpPurchasePrice,_tmpSellingPrice,_tmpCurrentStock,_tmpMinStockAlert,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets stock to an absolute value and marks the row unsynced with the given timestamp, all in
   * one statement inside a transaction.
   */
  public override suspend fun updateStock(
    variantId: String,
    newStock: Int,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE product_variants SET currentStock = ?, isSynced = 0, updatedAt = ? WHERE id = ?"
    // `use` closes the statement after it runs, even if binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, newStock.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, variantId)
      // A write statement needs only one `step()`. If no row has the `id`, it changes nothing and
      // raises no error.
      _stmt.step()
    }
  }

  /**
   * Subtracts `qty` from the stored stock inside SQLite, so the new value is based on the row's
   * current stock rather than a value read earlier. For example stock 4 with qty 3 becomes 1.
   */
  public override suspend fun decrementStock(
    variantId: String,
    qty: Int,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE product_variants SET currentStock = currentStock - ?, isSynced = 0, updatedAt = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The result is not held at a floor. Stock 2 with qty 5 becomes -3, and a negative `qty`
      // adds stock.
      _stmt.bindLong(_argIndex, qty.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, variantId)
      _stmt.step()
    }
  }

  /**
   * Adds `qty` to the stored stock in one statement, mirroring `decrementStock`. For example stock
   * 4 with qty 3 becomes 7. The row is also marked unsynced and its update time set.
   */
  public override suspend fun incrementStock(
    variantId: String,
    qty: Int,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE product_variants SET currentStock = currentStock + ?, isSynced = 0, updatedAt = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // `qty` is widened to `Long` before binding, so the arithmetic is done on SQLite's 64-bit
      // integers. The result is cut to `Int` again only when it is read back.
      _stmt.bindLong(_argIndex, qty.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, variantId)
      _stmt.step()
    }
  }

  /**
   * Gives every variant of a product the same selling and purchase price in one statement, and
   * marks all of those rows unsynced with one timestamp.
   */
  public override suspend fun updateVariantPricesForProduct(
    productId: String,
    sellingPrice: Double,
    purchasePrice: Double,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE product_variants SET sellingPrice = ?, purchasePrice = ?, isSynced = 0, updatedAt = ? WHERE productId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Note the order: placeholder 1 is `sellingPrice` and placeholder 2 is `purchasePrice`,
      // matching the SET clause. The method parameters come in the same order.
      _stmt.bindDouble(_argIndex, sellingPrice)
      _argIndex = 2
      _stmt.bindDouble(_argIndex, purchasePrice)
      _argIndex = 3
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 4
      _stmt.bindText(_argIndex, productId)
      _stmt.step()
    }
  }

  /**
   * Removes every variant of a product in one statement inside a transaction. A product with no
   * variants deletes nothing and raises no error.
   */
  public override suspend fun deleteVariantsForProduct(productId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM product_variants WHERE productId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, productId)
      _stmt.step()
    }
  }

  /**
   * Deletes at most one row, matched exactly by `id`.
   */
  public override suspend fun deleteVariant(variantId: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM product_variants WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, variantId)
      _stmt.step()
    }
  }

  /**
   * Sets the sync flag to 1 for every listed id with one UPDATE. The SQL text is built before the
   * transaction starts, because the number of placeholders depends on the size of the list.
   */
  public override suspend fun markVariantsSynced(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE product_variants SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // Writes one comma-separated placeholder per id. For example 3 ids give `IN (?,?,?)`, and the
    // loop below binds them to 1, 2 and 3.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs on a writable connection inside a transaction, so either all the listed rows are marked
    // or none are.
    performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Binds the ids in list order, starting at placeholder 1. Repeating an id just repeats a
        // value in the IN list and marks that row once. Ids with no matching row are ignored.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One `step()` runs the whole update for every listed id at once.
        _stmt.step()
      }
    }
  }

  /**
   * Empties the whole table in one transaction. Any open `Flow` from this class then runs its
   * query again and emits an empty list.
   */
  public override suspend fun deleteAllVariants(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM product_variants"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Exposes the type converters this class needs. It needs none, because every column is text,
   * integer or real.
   */
  public companion object {
    /**
     * The list is empty because every field maps directly to a SQLite type, with booleans stored
     * as 0 or 1 by hand and not through a converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
