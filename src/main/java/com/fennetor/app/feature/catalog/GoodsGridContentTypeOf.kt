/*
 * Maps a grid index to the content type of the item at that index.
 */
package com.fennetor.app.feature.catalog

private class GoodsGridContentTypeOf(
    val contentType: (Any) -> Any?,
    val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
