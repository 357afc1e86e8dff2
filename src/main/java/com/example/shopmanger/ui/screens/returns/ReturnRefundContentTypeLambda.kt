/*
 * Looks a per-item content type up by position; an out-of-range index throws.
 */
package com.example.shopmanger.ui.screens.returns

// Maps a list index to the content type of the item at that index.
class ReturnRefundContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
