/*
 * Content-type function that gives every size item the same null type.
 */
package com.example.shopmanger.ui.screens.inventory

internal object SizeItemNullContentType : (String) -> Nothing? {
    override fun invoke(item: String) = null
}
