/*
 * Maps an array index to its element's key by calling the supplied key function.
 */
package com.example.shopmanger.ui.screens.pos

class PosCheckoutItemKeys(
    private val key: (Any?) -> Any?,
    private val items: Array<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
