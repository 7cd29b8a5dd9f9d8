/*
 * Turns a per-item key function into an index lookup over a fixed list; an out-of-range index
 * throws.
 */
package com.fennetor.app.feature.order

class ItemsKeyWrapper(private val key: Function1<Any, Any>, private val items: List<Any>) : Function1<Int, Any>{
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
