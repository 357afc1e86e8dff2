/*
 * Stateless singleton function object that ignores its argument entirely.
 */
package com.example.shopmanger.ui.screens.reports

/** Default content type for list items: always null. */
internal object ReportsCategoryBillsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
