/*
 * Stateless singleton function object that ignores its argument entirely.
 */
package com.example.shopmanger.ui.screens.reports

/** Default content type for list items: always null. */
internal object ReportsItemsNullLambda1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
