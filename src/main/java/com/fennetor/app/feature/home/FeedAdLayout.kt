/*
 * Works out where ads go in the product feed, placing one after the first product and then one
 * every everyProducts items, up to maxSlots ads.
 */
package com.fennetor.app.feature.home

data class FeedAdLayout(
    val prefetchScreens: Int = 1,
    val everyProducts: Int = 10,
    val maxSlots: Int = 3,
)

const val FIRST_FEED_AD_AFTER_PRODUCTS = 1

fun feedAdSlots(
    productCount: Int,
    layout: FeedAdLayout,
): List<FeedAdSlot> {
    // A non-positive count or layout value gives no slots.
    if (productCount <= 0 || layout.maxSlots <= 0 || layout.everyProducts <= 0) return emptyList()
    // For example, with 12 products, positions 1, 11 and 21 are built, and only 1 and 11 are kept.
    return List(layout.maxSlots) { slot ->
        FeedAdSlot(
            slot = slot,
            position = FIRST_FEED_AD_AFTER_PRODUCTS + slot * layout.everyProducts,
        )
    }.takeWhile { slot -> slot.position < productCount }
}
