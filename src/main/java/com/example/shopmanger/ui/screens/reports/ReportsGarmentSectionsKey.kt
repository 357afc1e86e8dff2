/*
 * Adapts an element-based key lambda so it can be called with list indices.
 */
package com.example.shopmanger.ui.screens.reports

internal class ReportsGarmentSectionsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
