/*
 * Empties every local shop table through the DAOs on the repository's db, running one suspending
 * delete after another.
 */
package com.example.shopmanger.data.repository

// Child tables are cleared before their parents.
internal suspend fun SyncRepository.clearLocalShopTables() {
    db.returnItemDao().deleteAllReturnItems()
    db.returnDao().deleteAllReturns()
    db.paymentDao().deleteAllPayments()
    db.saleItemDao().deleteAllSaleItems()
    db.saleDao().deleteAllSales()
    db.purchaseItemDao().deleteAllPurchaseItems()
    db.purchaseDao().deleteAllPurchases()
    db.stockMovementDao().deleteAllMovements()
    db.productVariantDao().deleteAllVariants()
    db.productDao().deleteAllProducts()
    db.supplierDao().deleteAllSuppliers()
    db.customerDao().deleteAllCustomers()
    db.expenseDao().deleteAllExpenses()
    // Printer configurations are removed as well, so no printer setup is left after the wipe.
    db.printerConfigDao().deleteAllPrinters()
}
