/*
 * Names the two outcomes for a returned item: RESTOCK or DAMAGED.
 */
package com.example.shopmanger.domain.model

enum class ReturnAction {
    RESTOCK, DAMAGED
}
