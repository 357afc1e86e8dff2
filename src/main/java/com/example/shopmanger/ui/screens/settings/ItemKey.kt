/*
 * Turns an item-based key lambda into one that takes a list index.
 */
package com.example.shopmanger.ui.screens.settings

class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
