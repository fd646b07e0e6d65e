package com.lorvatro.music.ui.screens

/** Row content type: the item is looked up, but every row gets the null type. */
private fun <T> itemsIndexedContentType(items: List<T>): (Int) -> Any? =
    { index ->
        items[index]
        null
    }
