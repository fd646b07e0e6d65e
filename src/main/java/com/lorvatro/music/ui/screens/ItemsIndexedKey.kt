package com.lorvatro.music.ui.screens

/** Row key built from the index and the item at that index. */
private fun <T> itemsIndexedKey(key: (Int, T) -> Any, items: List<T>): (Int) -> Any =
    { index -> key(index, items[index]) }
