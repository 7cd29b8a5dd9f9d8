/*
 * Turns a per-item content-type function into an index lookup over a fixed list of items.
 */
package com.fennetor.app.feature.order

class ItemsContentTypeWrapper(private val contentType: Function1<Any, Any?>, private val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
