/*
 * A content-type function that ignores its item and always returns null.
 */
package com.example.shopmanger.ui.screens.products

internal object ProductItemNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
