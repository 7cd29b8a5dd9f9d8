/*
 * Holds ad timing, retry, prefetch and feed ad placement settings, decoded through
 * kotlinx.serialization.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present when decoding, while the two feed ad fields default to
 * null, so input lacking them still decodes.
 */
@Serializable
data class AdPolicyDto(
    val minRequestIntervalSeconds: Int,
    val bannerRefreshSeconds: Int,
    val unusedRetentionSeconds: Int,
    val retryFirstSeconds: Int,
    val retrySecondSeconds: Int,
    val retryMaxSeconds: Int,
    val feedPrefetchScreens: Int,
    val configRefreshSeconds: Int,
    val feedAdIntervalProducts: Int? = null,
    val feedAdMaxSlots: Int? = null,
)
