/*
 * Turns a per-item key lambda into an index lookup over a fixed item list.
 */
package com.example.shopmanger.ui.screens.products

internal class ChipItemKey(
    private val key: Any?.() -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
