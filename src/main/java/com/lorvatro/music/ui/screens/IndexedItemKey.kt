/*
 * Maps a list position to a key by calling key with the index and that item.
 */
package com.lorvatro.music.ui.screens

private class IndexedItemKey<T>(private val key: (Int, T) -> Any, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
