/*
 * Reads and writes printer configuration rows in the printers table through Room's connection API.
 * Writes go through performSuspending with a write transaction, and reads use read-only
 * connections. getAllPrinters returns a Flow that Room re-runs whenever the printers table
 * changes. Every read maps a row to PrinterConfigEntity by looking up columns by name and turning
 * the 0/1 integer flags back into Booleans, mirroring how the insert adapter binds them. Keeping a
 * single default printer depends on call order: clearDefaultPrinter resets every flag, then
 * setDefaultPrinter raises one, each in its own transaction.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.shopmanger.data.local.entity.PrinterConfigEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PrinterConfigDao_Impl(
  __db: RoomDatabase,
) : PrinterConfigDao {
  /**
   * Database whose connections every method borrows; all statements in this class run against it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by both insert methods, so the column list and bind order live
   * in one place.
   */
  private val __insertAdapterOfPrinterConfigEntity: EntityInsertAdapter<PrinterConfigEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPrinterConfigEntity = object : EntityInsertAdapter<PrinterConfigEntity>() {
      // INSERT OR REPLACE means an incoming row that conflicts with an existing one on a
      // uniqueness constraint removes the old row and takes its place, so writing an edited
      // printer again overwrites it instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `printers` (`id`,`name`,`printerType`,`address`,`port`,`paperWidth`,`isDefault`,`isActive`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery; moving a column there
      // without moving its bind call here writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: PrinterConfigEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.printerType)
        statement.bindText(4, entity.address)
        statement.bindLong(5, entity.port.toLong())
        statement.bindText(6, entity.paperWidth)
        // SQLite has no boolean type, so flags are stored as 1 or 0; the readers below treat any
        // non-zero value as true.
        val _tmp: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.isActive) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        statement.bindLong(9, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a non-read-only call inside a transaction, which is what the false, true arguments
   * select.
   */
  public override suspend fun insertPrinter(printer: PrinterConfigEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPrinterConfigEntity.insert(_connection, printer)
  }

  /**
   * The whole list is inserted in one transaction, so if any row throws none of them are
   * committed; an empty list writes nothing.
   */
  public override suspend fun insertPrinters(printers: List<PrinterConfigEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPrinterConfigEntity.insert(_connection, printers)
  }

  public override fun getAllPrinters(): Flow<List<PrinterConfigEntity>> {
    // isDefault DESC puts the flagged printer first, then names sort alphabetically: rows (Zebra,
    // 1), (Beta, 0), (Alpha, 0) come out as Zebra, Alpha, Beta.
    val _sql: String = "SELECT * FROM printers ORDER BY isDefault DESC, name ASC"
    // Room listens for invalidations of the printers table and runs this block again on each
    // change, emitting a fresh list; the false argument means the query is not wrapped in a
    // transaction.
    return createFlow(__db, false, arrayOf("printers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by name, so the mapping does not depend on the column order SELECT
        // * returns; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printerType")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfPaperWidth: Int = getColumnIndexOrThrow(_stmt, "paperWidth")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PrinterConfigEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterConfigEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPrinterType: String
          _tmpPrinterType = _stmt.getText(_columnIndexOfPrinterType)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpPort: Int
          // Port is stored as a 64-bit integer and narrowed back to Int here, matching the
          // widening done when binding.
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpPaperWidth: String
          _tmpPaperWidth = _stmt.getText(_columnIndexOfPaperWidth)
          val _tmpIsDefault: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp != 0
          val _tmpIsActive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = PrinterConfigEntity(_tmpId,_tmpName,_tmpPrinterType,_tmpAddress,_tmpPort,_tmpPaperWidth,_tmpIsDefault,_tmpIsActive,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllPrintersList(): List<PrinterConfigEntity> {
    // Unlike getAllPrinters this has no ORDER BY, so row order is whatever SQLite returns.
    val _sql: String = "SELECT * FROM printers"
    // The true, false arguments request a read-only connection without a transaction; the result
    // is a one-shot snapshot rather than a stream.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printerType")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfPaperWidth: Int = getColumnIndexOrThrow(_stmt, "paperWidth")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PrinterConfigEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrinterConfigEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPrinterType: String
          _tmpPrinterType = _stmt.getText(_columnIndexOfPrinterType)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpPaperWidth: String
          _tmpPaperWidth = _stmt.getText(_columnIndexOfPaperWidth)
          val _tmpIsDefault: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp != 0
          val _tmpIsActive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = PrinterConfigEntity(_tmpId,_tmpName,_tmpPrinterType,_tmpAddress,_tmpPort,_tmpPaperWidth,_tmpIsDefault,_tmpIsActive,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDefaultPrinter(): PrinterConfigEntity? {
    // Both flags must be set, so a printer marked default but inactive gives null here. With LIMIT
    // 1 and no ORDER BY, if several rows carry isDefault = 1, which one comes back is not fixed.
    val _sql: String = "SELECT * FROM printers WHERE isDefault = 1 AND isActive = 1 LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printerType")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
        val _columnIndexOfPaperWidth: Int = getColumnIndexOrThrow(_stmt, "paperWidth")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: PrinterConfigEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPrinterType: String
          _tmpPrinterType = _stmt.getText(_columnIndexOfPrinterType)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpPort: Int
          _tmpPort = _stmt.getLong(_columnIndexOfPort).toInt()
          val _tmpPaperWidth: String
          _tmpPaperWidth = _stmt.getText(_columnIndexOfPaperWidth)
          val _tmpIsDefault: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp != 0
          val _tmpIsActive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = PrinterConfigEntity(_tmpId,_tmpName,_tmpPrinterType,_tmpAddress,_tmpPort,_tmpPaperWidth,_tmpIsDefault,_tmpIsActive,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearDefaultPrinter(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE printers SET isDefault = 0"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override suspend fun setDefaultPrinter(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE printers SET isDefault = 1 WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deletePrinter(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM printers WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deleteAllPrinters(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM printers"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Empty because every column maps to a String, Int, Long or Boolean that Room binds directly
     * without type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
