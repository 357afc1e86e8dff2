/*
 * Returns the content type of the list item at an index by calling the supplied function on that
 * item.
 */
package com.example.shopmanger.ui.screens.pos

class PosBillingVariantItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
