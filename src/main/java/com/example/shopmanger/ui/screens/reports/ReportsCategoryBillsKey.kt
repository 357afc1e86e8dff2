/*
 * Turns an index into a key by applying key to that element.
 */
package com.example.shopmanger.ui.screens.reports

internal class ReportsCategoryBillsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException before key runs.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
