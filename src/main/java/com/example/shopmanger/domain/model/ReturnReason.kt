/*
 * Enumerates why an item is returned, with OTHER for any unlisted cause.
 */
package com.example.shopmanger.domain.model

enum class ReturnReason {
    DEFECTIVE, SIZE_MISMATCH, CUSTOMER_CHOICE, OTHER
}
