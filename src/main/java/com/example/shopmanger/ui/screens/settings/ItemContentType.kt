/*
 * Maps a list index to its item's content type through the item-based lambda.
 */
package com.example.shopmanger.ui.screens.settings

class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
