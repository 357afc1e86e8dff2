/*
 * Maps an array index to its element's content type by calling the supplied function.
 */
package com.example.shopmanger.ui.screens.pos

class PosCheckoutItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: Array<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
