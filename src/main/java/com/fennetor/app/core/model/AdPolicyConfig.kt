/*
 * Holds ad-timing and feed ad-slot settings and checks them all in the init block, so building an
 * instance with an out-of-range or misordered value throws IllegalArgumentException. Callers read
 * millisecond views and pick a retry delay by failure count, and the checks keep those delays
 * non-decreasing.
 */
package com.fennetor.app.core.model

import kotlinx.serialization.Serializable

/**
 * 广告策略配置。所有字段都有默认值，缺失时按默认值逐项兜底。
 */
@Serializable
data class AdPolicyConfig(
    /** 两次真实广告请求最小间隔（秒），默认 60s，硬下限 0s。 */
    val minRequestIntervalSeconds: Int = 60,
    /** banner/native 轮播刷新间隔（秒），默认 60s，硬下限 30s。 */
    val bannerRefreshSeconds: Int = 60,
    /** 缓存多久未使用后释放（秒），默认 120s。 */
    val unusedRetentionSeconds: Int = 120,
    /** 第 1/2 次失败后的重试退避（秒）。 */
    val retryFirstSeconds: Int = 60,
    val retrySecondSeconds: Int = 120,
    /** 第 3 次及以后失败后的重试退避（秒），默认 5 分钟。 */
    val retryMaxSeconds: Int = 300,
    /** Feed 预加载窗口（屏数）。 */
    val feedPrefetchScreens: Int = 1,
    /** 远端广告策略刷新间隔（秒），默认 5min，硬下限 30s。 */
    val configRefreshSeconds: Int = 300,
    /** Feed 内容流每隔多少条商品插入 1 条广告。默认 10。 */
    val feedAdIntervalProducts: Int = 10,
    /** Feed 商品流广告注入总数上限。默认 3。 */
    val feedAdMaxSlots: Int = 3,
) {
    /**
     * These checks also run for copy(), since it calls the constructor.
     */
    init {
        require(minRequestIntervalSeconds in 0..3600)
        // 刷新间隔硬下限 30s
        require(bannerRefreshSeconds in 30..3600)
        require(unusedRetentionSeconds in 15..300)
        require(configRefreshSeconds in 30..3600)
        require(retryFirstSeconds in 10..3600)
        require(retrySecondSeconds in 10..3600)
        require(retryMaxSeconds in 10..3600)
        require(feedPrefetchScreens in 0..2)
        // Feed 间距 4..50；max slots 1..10。
        require(feedAdIntervalProducts in 4..50)
        require(feedAdMaxSlots in 1..10)
        // 刷新间隔与首次重试退避都必须 >= 最小请求间隔，退避逐级不减
        require(bannerRefreshSeconds >= minRequestIntervalSeconds)
        require(retryFirstSeconds >= minRequestIntervalSeconds)
        require(retrySecondSeconds >= retryFirstSeconds)
        require(retryMaxSeconds >= retrySecondSeconds)
    }

    /**
     * The Long literal widens each product before multiplying, so 3600 gives 3600000 with no Int
     * arithmetic.
     */
    val minRequestIntervalMs: Long get() = minRequestIntervalSeconds * 1000L
    val bannerRefreshMs: Long get() = bannerRefreshSeconds * 1000L
    val unusedRetentionMs: Long get() = unusedRetentionSeconds * 1000L
    val refreshIntervalMs: Long get() = configRefreshSeconds * 1000L

    /** 按连续失败次数取重试退避（ms），1、2 次以外一律取 retryMaxSeconds。 */
    fun backoffMs(failures: Int): Long = when (failures) {
        // A count of zero or below falls to the else branch, so backoffMs(0) with defaults returns
        // 300000.
        1 -> retryFirstSeconds * 1000L
        2 -> retrySecondSeconds * 1000L
        else -> retryMaxSeconds * 1000L
    }
}
