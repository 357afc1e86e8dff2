/*
 * Reads items[index] directly, so an out-of-range index throws before contentType is ever called.
 */
package com.example.shopmanger.ui.screens.returns

// Maps an array index to the content type of the item at that index.
class ReturnRefundArrayContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: Array<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
