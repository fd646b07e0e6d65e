/*
 * Turns a key function that takes an index and item into a key lookup by index only.
 */
package com.valvotor.music.ui.screens

class ItemsIndexedKeyLambda<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
