package com.fennetor.app.pangle

/** 最多预热的 feed 槽数。 */
private const val PREFETCH_FEED_MAX_SLOTS = 2

/** 允许预热的 feed 位置索引上限（含）。 */
private const val PREFETCH_FEED_MAX_INDEX = 2

/**
 * 首页预热的 feed 槽位：最多 [PREFETCH_FEED_MAX_SLOTS] 个，从 slot * [everyProducts] / 2 超过
 * [PREFETCH_FEED_MAX_INDEX] 的槽起不再预热。[everyProducts] 或 [maxSlots] ≤0 时返回空。
 */
fun homeFeedPrefetchSlots(everyProducts: Int, maxSlots: Int): List<Int> {
    if (everyProducts <= 0 || maxSlots <= 0) return emptyList()
    // Integer division: everyProducts=3 gives 0 and 1 for slots 0 and 1, so both stay.
    // everyProducts=6 gives 3 for slot 1, so only [0] is returned.
    return (0 until minOf(maxSlots, PREFETCH_FEED_MAX_SLOTS)).takeWhile { it * everyProducts / 2 <= PREFETCH_FEED_MAX_INDEX }
}

internal const val RELEASE_WAIT_MS = 3000L
