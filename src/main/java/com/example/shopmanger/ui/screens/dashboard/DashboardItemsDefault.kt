package com.example.shopmanger.ui.screens.dashboard

/** Default (null-returning) content type for the dashboard recent sales LazyColumn. */
object DashboardItemsDefault : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
