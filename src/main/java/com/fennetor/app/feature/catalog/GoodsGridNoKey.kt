/*
 * Key lambda that returns null for any item it is given.
 */
package com.fennetor.app.feature.catalog

private val GoodsGridNoKey: (Any) -> Nothing? = { null }
