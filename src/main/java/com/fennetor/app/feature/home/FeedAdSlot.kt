/*
 * Holds an ad's zero-based slot index and the feed position feedAdSlots gives it.
 */
package com.fennetor.app.feature.home

data class FeedAdSlot(
    val slot: Int,
    val position: Int,
)
