/*
 * Turns a per-item key lambda into an index lookup over the product list.
 */
package com.example.shopmanger.ui.screens.products

internal class ProductItemKey(
    private val key: Any?.() -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
