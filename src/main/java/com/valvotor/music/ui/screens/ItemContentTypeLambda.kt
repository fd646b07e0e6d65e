/*
 * Answers a null content type for every index, still reading items[index] first, so an
 * out-of-range index throws here.
 */
package com.valvotor.music.ui.screens

private class ItemContentTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Items share no content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
