/*
 * Lets an element-based contentType lambda be looked up by list position instead.
 */
package com.example.shopmanger.ui.screens.reports

internal class ReportsGarmentSectionsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
