/*
 * Reads items[index] directly, so an index past the array end throws.
 */
package com.example.shopmanger.ui.screens.returns

// Maps an array index to the key of the item at that index.
class ReturnRefundArrayKeyLambda(
    private val key: (Any?) -> Any,
    private val items: Array<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
