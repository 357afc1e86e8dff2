/*
 * Turns a lazy-list index into the content type that contentType gives that size string.
 */
package com.example.shopmanger.ui.screens.inventory

internal class SizeItemContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
