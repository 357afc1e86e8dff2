/*
 * Turns a per-item contentType function into one that takes a list index.
 */
package com.example.shopmanger.ui.screens.inventory

internal class ItemContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
