/*
 * Maps the `stock_movements` table to and from `StockMovementEntity` rows on top of a
 * `RoomDatabase`, and implements `StockMovementDao`. Writes go through one shared insert adapter
 * or an UPDATE/DELETE statement, each run by `performSuspending` inside a write transaction. Reads
 * either return a one-shot list or a `Flow` that runs the query again whenever `stock_movements`
 * changes. Every read turns each result row into an entity with the same column-by-column mapping.
 * Integers are stored as SQLite longs and booleans as 0/1.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.shopmanger.data.local.entity.StockMovementEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
public class StockMovementDao_Impl(
  __db: RoomDatabase,
) : StockMovementDao {
  /**
   * Database handle passed to every `performSuspending` and `createFlow` call. Both use it to get
   * a connection and to track changes to `stock_movements`.
   */
  private val __db: RoomDatabase

  /**
   * Built once in `init` and shared by `insertMovement` and `insertMovements`, so both write the
   * same SQL and use the same binding order.
   */
  private val __insertAdapterOfStockMovementEntity: EntityInsertAdapter<StockMovementEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfStockMovementEntity = object : EntityInsertAdapter<StockMovementEntity>() {
      // The eleven placeholders match, in order, the indexes 1 to 11 used in `bind`. With OR
      // REPLACE, a row that clashes with an existing one on a unique constraint deletes the old
      // row instead of failing.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `stock_movements` (`id`,`productId`,`variantId`,`movementType`,`quantityChange`,`previousStock`,`newStock`,`referenceId`,`notes`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Copies one entity into the prepared INSERT. If a column is added, it needs a new
      // placeholder here and a matching index in every read loop.
      protected override fun bind(statement: SQLiteStatement, entity: StockMovementEntity) {
        statement.bindText(1, entity.id)
        val _tmpProductId: String? = entity.productId
        // Nullable text fields are bound as SQL NULL rather than as a string. This lets reads tell
        // an absent value apart from text with `isNull`.
        if (_tmpProductId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpProductId)
        }
        val _tmpVariantId: String? = entity.variantId
        if (_tmpVariantId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpVariantId)
        }
        statement.bindText(4, entity.movementType)
        // Int counts are widened to Long because SQLite binds integers as 64-bit values. The reads
        // narrow them back with `toInt()`.
        statement.bindLong(5, entity.quantityChange.toLong())
        statement.bindLong(6, entity.previousStock.toLong())
        statement.bindLong(7, entity.newStock.toLong())
        val _tmpReferenceId: String? = entity.referenceId
        if (_tmpReferenceId == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpReferenceId)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNotes)
        }
        // `createdAt` is already a Long and is stored unchanged. The list queries sort by it,
        // newest first.
        statement.bindLong(10, entity.createdAt)
        // The Boolean is stored as 1 or 0. `getUnsyncedMovements` filters on `isSynced = 0`, so
        // this encoding must stay in step with that query.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
      }
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction, and suspends until the row is stored.
   */
  public override suspend fun insertMovement(movement: StockMovementEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStockMovementEntity.insert(_connection, movement)
  }

  /**
   * Inserts the whole list inside one transaction. If any row throws, the transaction rolls back,
   * so rows written earlier in the same call are not kept. An empty list writes nothing.
   */
  public override suspend fun insertMovements(movements: List<StockMovementEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStockMovementEntity.insert(_connection, movements)
  }

  /**
   * Returns the movements of one variant, newest first. The list is empty when none match. Rows
   * whose `variantId` is NULL never match, because `= ?` is not true for NULL.
   */
  public override fun getMovementsForVariant(variantId: String): Flow<List<StockMovementEntity>> {
    val _sql: String = "SELECT * FROM stock_movements WHERE variantId = ? ORDER BY createdAt DESC"
    // The Flow emits the current result and then queries again whenever `stock_movements` is
    // written through `__db`. Each insert, sync mark or delete therefore pushes a fresh list to
    // collectors.
    return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, variantId)
        // `SELECT *` does not fix the column order, so each index is looked up by name once before
        // the loop. The lookup throws if the column is missing from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfMovementType: Int = getColumnIndexOrThrow(_stmt, "movementType")
        val _columnIndexOfQuantityChange: Int = getColumnIndexOrThrow(_stmt, "quantityChange")
        val _columnIndexOfPreviousStock: Int = getColumnIndexOrThrow(_stmt, "previousStock")
        val _columnIndexOfNewStock: Int = getColumnIndexOrThrow(_stmt, "newStock")
        val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        // `step()` moves to the next row and returns false after the last one. The loop therefore
        // builds exactly one entity per matching row.
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpVariantId: String?
          if (_stmt.isNull(_columnIndexOfVariantId)) {
            _tmpVariantId = null
          } else {
            _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          }
          val _tmpMovementType: String
          _tmpMovementType = _stmt.getText(_columnIndexOfMovementType)
          val _tmpQuantityChange: Int
          // The stored Long is narrowed to Int by keeping its low 32 bits. Values written from an
          // Int come back exactly, but a stored 5000000000 would read as 705032704.
          _tmpQuantityChange = _stmt.getLong(_columnIndexOfQuantityChange).toInt()
          val _tmpPreviousStock: Int
          _tmpPreviousStock = _stmt.getLong(_columnIndexOfPreviousStock).toInt()
          val _tmpNewStock: Int
          _tmpNewStock = _stmt.getLong(_columnIndexOfNewStock).toInt()
          val _tmpReferenceId: String?
          if (_stmt.isNull(_columnIndexOfReferenceId)) {
            _tmpReferenceId = null
          } else {
            _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any nonzero value reads as true, so 1 written by the adapter becomes true and 0
          // becomes false.
          _tmpIsSynced = _tmp != 0
          _item =
              StockMovementEntity(_tmpId,_tmpProductId,_tmpVariantId,_tmpMovementType,_tmpQuantityChange,_tmpPreviousStock,_tmpNewStock,_tmpReferenceId,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in `finally`, so it is released even when a column lookup or row
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the newest `limit` movements across all variants, re-emitted on every table change the
   * same way as `getMovementsForVariant`.
   */
  public override fun getRecentMovements(limit: Int): Flow<List<StockMovementEntity>> {
    val _sql: String = "SELECT * FROM stock_movements ORDER BY createdAt DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is bound as a parameter, not written into the SQL. A limit of 0 yields an
        // empty list, and in SQLite a negative LIMIT means no limit.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfMovementType: Int = getColumnIndexOrThrow(_stmt, "movementType")
        val _columnIndexOfQuantityChange: Int = getColumnIndexOrThrow(_stmt, "quantityChange")
        val _columnIndexOfPreviousStock: Int = getColumnIndexOrThrow(_stmt, "previousStock")
        val _columnIndexOfNewStock: Int = getColumnIndexOrThrow(_stmt, "newStock")
        val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpVariantId: String?
          if (_stmt.isNull(_columnIndexOfVariantId)) {
            _tmpVariantId = null
          } else {
            _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          }
          val _tmpMovementType: String
          _tmpMovementType = _stmt.getText(_columnIndexOfMovementType)
          val _tmpQuantityChange: Int
          _tmpQuantityChange = _stmt.getLong(_columnIndexOfQuantityChange).toInt()
          val _tmpPreviousStock: Int
          _tmpPreviousStock = _stmt.getLong(_columnIndexOfPreviousStock).toInt()
          val _tmpNewStock: Int
          _tmpNewStock = _stmt.getLong(_columnIndexOfNewStock).toInt()
          val _tmpReferenceId: String?
          if (_stmt.isNull(_columnIndexOfReferenceId)) {
            _tmpReferenceId = null
          } else {
            _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item =
              StockMovementEntity(_tmpId,_tmpProductId,_tmpVariantId,_tmpMovementType,_tmpQuantityChange,_tmpPreviousStock,_tmpNewStock,_tmpReferenceId,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of every movement. With no ORDER BY, the row order is whatever SQLite returns,
   * so callers must not rely on it.
   */
  public override suspend fun getAllMovementsList(): List<StockMovementEntity> {
    val _sql: String = "SELECT * FROM stock_movements"
    // Runs read-only and outside a transaction, returning the list once, not as a `Flow`.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfMovementType: Int = getColumnIndexOrThrow(_stmt, "movementType")
        val _columnIndexOfQuantityChange: Int = getColumnIndexOrThrow(_stmt, "quantityChange")
        val _columnIndexOfPreviousStock: Int = getColumnIndexOrThrow(_stmt, "previousStock")
        val _columnIndexOfNewStock: Int = getColumnIndexOrThrow(_stmt, "newStock")
        val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpVariantId: String?
          if (_stmt.isNull(_columnIndexOfVariantId)) {
            _tmpVariantId = null
          } else {
            _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          }
          val _tmpMovementType: String
          _tmpMovementType = _stmt.getText(_columnIndexOfMovementType)
          val _tmpQuantityChange: Int
          _tmpQuantityChange = _stmt.getLong(_columnIndexOfQuantityChange).toInt()
          val _tmpPreviousStock: Int
          _tmpPreviousStock = _stmt.getLong(_columnIndexOfPreviousStock).toInt()
          val _tmpNewStock: Int
          _tmpNewStock = _stmt.getLong(_columnIndexOfNewStock).toInt()
          val _tmpReferenceId: String?
          if (_stmt.isNull(_columnIndexOfReferenceId)) {
            _tmpReferenceId = null
          } else {
            _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item =
              StockMovementEntity(_tmpId,_tmpProductId,_tmpVariantId,_tmpMovementType,_tmpQuantityChange,_tmpPreviousStock,_tmpNewStock,_tmpReferenceId,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot list of rows still waiting to be sent. Its results are meant to be passed, by id, to
   * `markMovementsSynced`.
   */
  public override suspend fun getUnsyncedMovements(): List<StockMovementEntity> {
    // Matches rows that the adapter bound with `isSynced` false, which it stores as 0.
    val _sql: String = "SELECT * FROM stock_movements WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfMovementType: Int = getColumnIndexOrThrow(_stmt, "movementType")
        val _columnIndexOfQuantityChange: Int = getColumnIndexOrThrow(_stmt, "quantityChange")
        val _columnIndexOfPreviousStock: Int = getColumnIndexOrThrow(_stmt, "previousStock")
        val _columnIndexOfNewStock: Int = getColumnIndexOrThrow(_stmt, "newStock")
        val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String?
          if (_stmt.isNull(_columnIndexOfProductId)) {
            _tmpProductId = null
          } else {
            _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          }
          val _tmpVariantId: String?
          if (_stmt.isNull(_columnIndexOfVariantId)) {
            _tmpVariantId = null
          } else {
            _tmpVariantId = _stmt.getText(_columnIndexOfVariantId)
          }
          val _tmpMovementType: String
          _tmpMovementType = _stmt.getText(_columnIndexOfMovementType)
          val _tmpQuantityChange: Int
          _tmpQuantityChange = _stmt.getLong(_columnIndexOfQuantityChange).toInt()
          val _tmpPreviousStock: Int
          _tmpPreviousStock = _stmt.getLong(_columnIndexOfPreviousStock).toInt()
          val _tmpNewStock: Int
          _tmpNewStock = _stmt.getLong(_columnIndexOfNewStock).toInt()
          val _tmpReferenceId: String?
          if (_stmt.isNull(_columnIndexOfReferenceId)) {
            _tmpReferenceId = null
          } else {
            _tmpReferenceId = _stmt.getText(_columnIndexOfReferenceId)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item =
              StockMovementEntity(_tmpId,_tmpProductId,_tmpVariantId,_tmpMovementType,_tmpQuantityChange,_tmpPreviousStock,_tmpNewStock,_tmpReferenceId,_tmpNotes,_tmpCreatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets `isSynced` to 1 for every listed id, so those rows stop appearing in
   * `getUnsyncedMovements`. Ids with no matching row are ignored.
   */
  public override suspend fun markMovementsSynced(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE stock_movements SET isSynced = 1 WHERE id IN (")
    val _inputSize: Int = ids.size
    // Adds one placeholder per id, so three ids produce `IN (?,?,?)`. The SQL is built before
    // `performSuspending`, because its length depends on the list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs as a write inside a transaction, like the inserts.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order from index 1, one for each placeholder added above.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single `step()` runs the UPDATE; it returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the whole table. Any open `Flow` from this class then emits an empty list.
   */
  public override suspend fun deleteAllMovements() {
    val _sql: String = "DELETE FROM stock_movements"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list, so this DAO requires no type converters; every entity field maps
   * straight to a SQLite text or integer column.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
