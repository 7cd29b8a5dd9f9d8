/*
 * Turns an item-level key function into one that takes the grid index.
 */
package com.fennetor.app.feature.catalog

private class GoodsGridKeyOf(
    val key: (Any) -> Any,
    val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
