/*
 * Maps a list index to a content type by applying contentType to the keyword at that index.
 */
package com.fennetor.app.feature.catalog

internal class HotSearchChipsItemContentType(
    private val contentType: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType.invoke(items[index])
    }
}
