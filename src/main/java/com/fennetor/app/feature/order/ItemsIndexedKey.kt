/*
 * Builds a key lookup passing each index and its element to key.
 */
package com.fennetor.app.feature.order

private fun ItemsIndexedKey(key: (Int, Any?) -> Any, items: List<Any?>): (Int) -> Any? =
    { index: Int -> key(index, items[index]) }
