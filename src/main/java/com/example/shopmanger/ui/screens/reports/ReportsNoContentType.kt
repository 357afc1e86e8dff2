/*
 * Content-type function that ignores the item and always returns null.
 */
package com.example.shopmanger.ui.screens.reports

object ReportsNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
