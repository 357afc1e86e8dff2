/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.example.shopmanger.ui.screens.pos

object PosBillingSectionItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
