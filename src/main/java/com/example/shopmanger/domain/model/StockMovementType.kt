/*
 * Lists the kinds of stock movement a change can be tagged with.
 */
package com.example.shopmanger.domain.model

enum class StockMovementType {
    SALE,
    PURCHASE_INWARD,
    RETURN_RESTOCK,
    RETURN_DAMAGED,
    ADJUSTMENT_ADD,
    ADJUSTMENT_SUB
}
