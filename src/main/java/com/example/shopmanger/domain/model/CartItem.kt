/*
 * Holds one cart line, and its totals are recomputed on every read, so changing quantity or
 * discountAmount updates them at once.
 */
package com.example.shopmanger.domain.model

data class CartItem(
    val productId: String,
    val variantId: String,
    val productName: String,
    val brand: String,
    val size: String,
    val color: String,
    val sku: String,
    val barcode: String?,
    val unitPrice: Double,
    val costPrice: Double,
    var quantity: Int = 1,
    var discountAmount: Double = 0.0,
    val taxRatePercent: Double = 5.0,
    val maxAvailableStock: Int
) {
    val totalBeforeDiscount: Double get() = unitPrice * quantity
    val totalNet: Double get() = (unitPrice * quantity) - discountAmount
    /**
     * Tax is charged after the discount: 100 × 2 − 20 gives 180 net, 5% of that is 9, and the
     * grand total is 189.
     */
    val taxAmount: Double get() = totalNet * (taxRatePercent / 100.0)
    val grandTotal: Double get() = totalNet + taxAmount
}
