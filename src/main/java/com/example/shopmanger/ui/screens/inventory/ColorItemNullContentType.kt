/*
 * Content-type function that gives every colour item the same null type.
 */
package com.example.shopmanger.ui.screens.inventory

internal object ColorItemNullContentType : (String) -> Nothing? {
    override fun invoke(item: String) = null
}
