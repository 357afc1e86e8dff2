/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.example.shopmanger.ui.screens.pos

import kotlin.jvm.internal.Lambda

object PosBillingProductItemsNullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
