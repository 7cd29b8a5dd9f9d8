/*
 * Describes a carousel block: shared block style plus banner items, height, indicator, autoplay
 * flag and interval, all defaulted.
 */
package com.fennetor.app.core.model

data class DiyCarousel(
    override val style: DiyBlockStyle,
    val type: String = "default",
    val indicator: String = "dot",
    val autoplay: Boolean = true,
    val interval: Int = 4,
    val height: Int = 160,
    val items: List<DiyBanner> = emptyList(),
) : DiyComponent
