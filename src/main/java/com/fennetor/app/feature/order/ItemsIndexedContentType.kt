/*
 * Builds a content-type lookup that yields null for every index.
 */
package com.fennetor.app.feature.order

private fun ItemsIndexedContentType(items: List<Any?>): (Int) -> Any? =
    { index: Int -> items[index]?.let { null } }
