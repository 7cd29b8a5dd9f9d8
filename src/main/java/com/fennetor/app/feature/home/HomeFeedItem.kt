/*
 * One home feed entry: name, prices in fen with an optional market price, sold text, optional
 * picture, gradient and initial.
 */
package com.fennetor.app.feature.home

import androidx.compose.ui.graphics.Color

internal data class HomeFeedItem(
    val id: Long,
    val name: String,
    val priceFen: Int,
    val marketPriceFen: Int?,
    val soldText: String,
    val picUrl: String?,
    val gradient: List<Color>,
    val initial: String,
)
