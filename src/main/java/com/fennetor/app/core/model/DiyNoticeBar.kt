/*
 * A DiyComponent that pairs a block style with an icon, a list of DiyNoticeItem entries and hex
 * text and background colors.
 */
package com.fennetor.app.core.model

data class DiyNoticeBar(
    override val style: DiyBlockStyle,
    val iconUrl: String = "",
    val contents: List<DiyNoticeItem> = emptyList(),
    val backgroundColor: String = "#ffffff",
    val textColor: String = "#666666"
) : DiyComponent
