/*
 * Returns null for every index, after items.get checks that the index is in range.
 */
package com.lorvatro.music.ui.screens

private class IndexedItemType<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
