/*
 * Returns null for any item, so all items share one content type.
 */
package com.example.shopmanger.ui.screens.returns

object ReturnRefundDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
