/*
 * Declares Room queries for the `printers` table: a Flow that emits the default-first list again
 * whenever the table changes, one-shot suspend reads, replace-on-conflict inserts, and deletes.
 */
package com.example.shopmanger.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.shopmanger.data.local.entity.PrinterConfigEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PrinterConfigDao {
    @Query("SELECT * FROM printers ORDER BY isDefault DESC, name ASC")
    fun getAllPrinters(): Flow<List<PrinterConfigEntity>>

    /**
     * With no ORDER BY, the row returned when several active printers have isDefault = 1 is not
     * fixed. The result is null when no active printer is default.
     */
    @Query("SELECT * FROM printers WHERE isDefault = 1 AND isActive = 1 LIMIT 1")
    suspend fun getDefaultPrinter(): PrinterConfigEntity?

    @Query("SELECT * FROM printers")
    suspend fun getAllPrintersList(): List<PrinterConfigEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrinter(printer: PrinterConfigEntity)

    /**
     * setDefaultPrinter only raises one flag, so call this first if exactly one printer should be
     * default.
     */
    @Query("UPDATE printers SET isDefault = 0")
    suspend fun clearDefaultPrinter()

    @Query("UPDATE printers SET isDefault = 1 WHERE id = :id")
    suspend fun setDefaultPrinter(id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrinters(printers: List<PrinterConfigEntity>)

    @Query("DELETE FROM printers WHERE id = :id")
    suspend fun deletePrinter(id: String)

    @Query("DELETE FROM printers")
    suspend fun deleteAllPrinters()
}
