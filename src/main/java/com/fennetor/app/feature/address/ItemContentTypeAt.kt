/*
 * Turns a content-type function that takes an item into one that takes an index, by looking up
 * items[index].
 */
package com.fennetor.app.feature.address

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
