/*
 * A DiyComponent that lists products by spuIds, with layout, spacing, colors and switches for
 * showing name and price. By default it uses a twoCol layout with spacing 8 and corner radii of 8.
 */
package com.fennetor.app.core.model

data class DiyProductList(
    override val style: DiyBlockStyle,
    val layoutType: String = "twoCol",
    val spuIds: List<Long> = emptyList(),
    val space: Int = 8,
    val nameColor: String = "#222222",
    val priceColor: String = "#ff3000",
    val showName: Boolean = true,
    val showPrice: Boolean = true,
    val borderRadiusTop: Int = 8,
    val borderRadiusBottom: Int = 8
) : DiyComponent
