/*
 * Carries one outgoing sync batch: the shop profile, each table's changed rows, and the IDs of
 * deleted products, variants and printers. Every part defaults to null or empty, so a caller fills
 * only what changed.
 */
package com.example.shopmanger.data.remote.dto

/**
 * Rows are typed as Any, so records of any model class can be placed in one batch, and the
 * snake_case property names go out as the keys.
 */
data class SyncPushRequest(
    val shop_profile: Any? = null,
    val products: List<Any> = emptyList(),
    val product_variants: List<Any> = emptyList(),
    val suppliers: List<Any> = emptyList(),
    val customers: List<Any> = emptyList(),
    val purchases: List<Any> = emptyList(),
    val purchase_items: List<Any> = emptyList(),
    val sales: List<Any> = emptyList(),
    val sale_items: List<Any> = emptyList(),
    val payments: List<Any> = emptyList(),
    val returns: List<Any> = emptyList(),
    val return_items: List<Any> = emptyList(),
    val expenses: List<Any> = emptyList(),
    val stock_movements: List<Any> = emptyList(),
    val printers: List<Any> = emptyList(),
    val deleted_product_ids: List<String> = emptyList(),
    val deleted_variant_ids: List<String> = emptyList(),
    val deleted_printer_ids: List<String> = emptyList()
)
