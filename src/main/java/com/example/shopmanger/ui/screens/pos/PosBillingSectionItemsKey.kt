/*
 * Maps a list position to a key by passing the item at that index to the wrapped key function; an
 * index outside the list throws.
 */
package com.example.shopmanger.ui.screens.pos

class PosBillingSectionItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
