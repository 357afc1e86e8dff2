/*
 * Index-to-content-type adapter; an out-of-range index throws before contentType is called.
 */
package com.example.shopmanger.ui.screens.reports

internal class ReportsItemsContentType2(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
