/*
 * Returns null for every array element, so they share one type.
 */
package com.example.shopmanger.ui.screens.returns

object ReturnRefundArrayDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
