/*
 * Adapts a per-item key function to the index-based lookup the lazy list calls.
 */
package com.example.shopmanger.ui.screens.dashboard

/** Key factory for the dashboard recent sales LazyColumn — maps an index to the key of its item. */
class DashboardItemsKey(private val key: (Any?) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override fun invoke(i: Int): Any = key.invoke(items[i])
}
