/*
 * Stateless function object mapping every argument, including null, to null.
 */
package com.example.shopmanger.ui.screens.reports

internal object ReportsItemsNullLambda3 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
