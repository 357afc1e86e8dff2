/*
 * Index-to-key adapter over items; the lambda sees elements, not indices.
 */
package com.example.shopmanger.ui.screens.reports

internal class ReportsItemsKey2(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
