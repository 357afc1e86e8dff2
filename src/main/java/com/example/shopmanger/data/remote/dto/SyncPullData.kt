/*
 * Groups the records of one sync pull by table, from owner and shop profile through sales,
 * returns, expenses, stock movements and printers, each table held as its own list.
 */
package com.example.shopmanger.data.remote.dto

/**
 * Each list defaults to empty and owner and shop profile to null, so leaving one out means that
 * table has no records.
 */
data class SyncPullData(
    val owner: OwnerDto? = null,
    val shop_profile: ShopProfileDto? = null,
    val categories: List<CategoryDto> = emptyList(),
    val products: List<ProductDto> = emptyList(),
    val product_variants: List<VariantDto> = emptyList(),
    val suppliers: List<SupplierDto> = emptyList(),
    val customers: List<CustomerDto> = emptyList(),
    val purchases: List<PurchaseDto> = emptyList(),
    val purchase_items: List<PurchaseItemDto> = emptyList(),
    val sales: List<SaleDto> = emptyList(),
    val sale_items: List<SaleItemDto> = emptyList(),
    val payments: List<PaymentDto> = emptyList(),
    val returns: List<ReturnDto> = emptyList(),
    val return_items: List<ReturnItemDto> = emptyList(),
    val expenses: List<ExpenseDto> = emptyList(),
    val stock_movements: List<StockMovementDto> = emptyList(),
    val printers: List<PrinterDto> = emptyList()
)
