/*
 * Maps a list index to a key by applying key to that keyword.
 */
package com.fennetor.app.feature.catalog

internal class HotSearchChipsItemKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
