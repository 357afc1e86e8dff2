/*
 * Turns a per-item key function into an index lookup; an index outside items throws.
 */
package com.example.shopmanger.ui.screens.inventory

internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
