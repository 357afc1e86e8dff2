/*
 * Adapts a per-item content-type function, such as DashboardItemsDefault, to index-based lookup.
 */
package com.example.shopmanger.ui.screens.dashboard

/** Content-type factory for the dashboard recent sales LazyColumn — maps an index to the content type of its item. */
class DashboardItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    /**
     * Returns null whenever the wrapped function does.
     */
    override fun invoke(i: Int): Any? = contentType.invoke(items[i])
}
