/*
 * Singleton returning null for any item, whatever its type or value.
 */
package com.example.shopmanger.ui.screens.reports

internal object ReportsItemsNullLambda2 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
