/*
 * Content-type lambda that gives every item a null content type.
 */
package com.example.shopmanger.ui.screens.settings

object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
