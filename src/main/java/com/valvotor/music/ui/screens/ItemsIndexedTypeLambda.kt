/*
 * Wraps a list as the index-only content-type lookup that itemsIndexed expects.
 */
package com.valvotor.music.ui.screens

// Content type lookup for itemsIndexed: no item has a content type
class ItemsIndexedTypeLambda<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the element keeps the bounds check, so an out-of-range index throws instead of
        // returning null.
        items[index]
        return null
    }
}
