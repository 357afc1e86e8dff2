/*
 * Stores printer configurations, calling clearDefaultPrinter before any write that makes a printer
 * the default. Every write runs on the IO dispatcher, updates the printer table, and records the
 * change for sync through a new SyncRepository built on the same database. It then requests a
 * one-time sync whose exceptions are ignored. Reads go straight to the DAO.
 */
package com.example.shopmanger.data.repository

import com.example.shopmanger.data.local.AppDatabase
import com.example.shopmanger.data.local.entity.PrinterConfigEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class PrinterRepository(internal val db: AppDatabase) {
    fun getAllPrinters(): Flow<List<PrinterConfigEntity>> = db.printerConfigDao().getAllPrinters()

    suspend fun getDefaultPrinter(): PrinterConfigEntity? = withContext(Dispatchers.IO) {
        db.printerConfigDao().getDefaultPrinter()
    }

    suspend fun savePrinter(printer: PrinterConfigEntity): Unit = withContext(Dispatchers.IO) {
        // The default flag is cleared only when the incoming printer is the default, so saving a
        // non-default printer leaves the current default as it is.
        if (printer.isDefault) {
            db.printerConfigDao().clearDefaultPrinter()
        }
        db.printerConfigDao().insertPrinter(printer)
        
        // Queue for sync
        val syncRepo = SyncRepository(db)
        syncRepo.markPrintersDirty()
        try {
            com.example.shopmanger.service.sync.SyncManager.triggerOneTimeSync(com.example.shopmanger.ShopApplication.instance)
        } catch (e: Exception) { }
    }

    suspend fun setDefaultPrinter(id: String): Unit = withContext(Dispatchers.IO) {
        db.printerConfigDao().clearDefaultPrinter()
        // Clearing must come first, because clearing after setting would also unset the printer
        // just chosen.
        db.printerConfigDao().setDefaultPrinter(id)
        
        // Queue for sync
        val syncRepo = SyncRepository(db)
        syncRepo.markPrintersDirty()
        try {
            com.example.shopmanger.service.sync.SyncManager.triggerOneTimeSync(com.example.shopmanger.ShopApplication.instance)
        } catch (e: Exception) { }
    }

    suspend fun deletePrinter(id: String): Unit = withContext(Dispatchers.IO) {
        // The deletion is queued for sync before the row is removed, so the id is recorded even
        // though the local row is then gone.
        val syncRepo = SyncRepository(db)
        syncRepo.queueDeletedPrinter(id)
        db.printerConfigDao().deletePrinter(id)
        
        try {
            com.example.shopmanger.service.sync.SyncManager.triggerOneTimeSync(com.example.shopmanger.ShopApplication.instance)
        } catch (e: Exception) { }
    }
}
