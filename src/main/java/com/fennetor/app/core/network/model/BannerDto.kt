/*
 * Carries one banner's display, link and ad fields as decoded by kotlinx.serialization.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON that lacks any of these keys still decodes into a
 * BannerDto.
 */
@Serializable
data class BannerDto(
    val id: Long? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val ctaText: String? = null,
    val bgColorStart: String? = null,
    val bgColorEnd: String? = null,
    val iconText: String? = null,
    val url: String? = null,
    val picUrl: String? = null,
    val contentType: Int? = null,
    val adCodeId: String? = null,
)
