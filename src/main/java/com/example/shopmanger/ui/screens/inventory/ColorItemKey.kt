/*
 * Turns a lazy-list index into the key of the colour at that index.
 */
package com.example.shopmanger.ui.screens.inventory

internal class ColorItemKey(
    private val key: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
