/*
 * Looks a per-item key up by position; an out-of-range index throws.
 */
package com.example.shopmanger.ui.screens.returns

// Maps a list index to the key of the item at that index.
class ReturnRefundKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
