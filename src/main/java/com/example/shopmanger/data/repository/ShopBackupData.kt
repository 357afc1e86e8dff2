/*
 * One whole-shop backup as CloudBackupRepository writes it to JSON and reads it back: a format
 * version, the time it was taken, the shop profile and every table as a list of its entities.
 */
package com.example.shopmanger.data.repository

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
import com.example.shopmanger.data.local.entity.SupplierEntity
import com.example.shopmanger.data.local.entity.UserEntity
import com.example.shopmanger.domain.model.ShopProfile

/**
 * Every field has a default, so Gson builds it through the no-argument constructor and a table
 * missing from the file reads as an empty list; a missing version reads as 0 and is rejected.
 */
data class ShopBackupData(
    val formatVersion: Int = 0,
    val backupTimestamp: Long = 0L,
    val shopProfile: ShopProfile = ShopProfile(),
    val categories: List<CategoryEntity> = emptyList(),
    val products: List<ProductEntity> = emptyList(),
    val variants: List<ProductVariantEntity> = emptyList(),
    val customers: List<CustomerEntity> = emptyList(),
    val sales: List<SaleEntity> = emptyList(),
    val saleItems: List<SaleItemEntity> = emptyList(),
    val payments: List<PaymentEntity> = emptyList(),
    val suppliers: List<SupplierEntity> = emptyList(),
    val purchases: List<PurchaseEntity> = emptyList(),
    val purchaseItems: List<PurchaseItemEntity> = emptyList(),
    val returns: List<ReturnEntity> = emptyList(),
    val returnItems: List<ReturnItemEntity> = emptyList(),
    val expenses: List<ExpenseEntity> = emptyList(),
    val printers: List<PrinterConfigEntity> = emptyList(),
    val users: List<UserEntity> = emptyList()
)
