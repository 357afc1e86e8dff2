/*
 * Stateless function object mapping every argument, including null, to null.
 */
package com.example.shopmanger.ui.screens.reports

internal object ReportsGarmentSectionsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
