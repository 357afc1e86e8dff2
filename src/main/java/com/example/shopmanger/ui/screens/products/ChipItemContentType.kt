/*
 * Maps a list index to its item's content type using the supplied lambda.
 */
package com.example.shopmanger.ui.screens.products

internal class ChipItemContentType(
    private val contentType: Any?.() -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
