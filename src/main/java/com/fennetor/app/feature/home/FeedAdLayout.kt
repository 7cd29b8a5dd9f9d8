package com.fennetor.app.feature.home

/**
 * Defaults: an ad every 10 products, at most 3, prefetching one screen ahead.
 */
data class FeedAdLayout(
    val prefetchScreens: Int = 1,
    val everyProducts: Int = 10,
    val maxSlots: Int = 3,
)
