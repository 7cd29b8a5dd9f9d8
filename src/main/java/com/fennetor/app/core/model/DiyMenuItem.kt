/*
 * Holds one menu entry's icon, texts, colors and link; unset strings default to empty, except the
 * two colors.
 */
package com.fennetor.app.core.model

data class DiyMenuItem(
    val iconUrl: String = "",
    val title: String = "",
    val titleColor: String = "#333333",
    val subtitle: String = "",
    val subtitleColor: String = "#bbbbbb",
    val url: String = "",
)
