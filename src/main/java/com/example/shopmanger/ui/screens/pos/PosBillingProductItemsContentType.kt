/*
 * Maps a list position to a content type by passing the item at that index to the wrapped
 * function; an index outside the list throws.
 */
package com.example.shopmanger.ui.screens.pos

class PosBillingProductItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
