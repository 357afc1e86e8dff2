/*
 * Item function that returns null for every item, whatever it is.
 */
package com.example.shopmanger.ui.screens.inventory

internal object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
