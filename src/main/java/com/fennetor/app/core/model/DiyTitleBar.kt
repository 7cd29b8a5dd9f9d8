/*
 * Holds a title bar block's settings as an immutable value; every field but style has a default,
 * and more defaults to null.
 */
package com.fennetor.app.core.model

data class DiyTitleBar(
    override val style: DiyBlockStyle,
    val title: String = "",
    val description: String = "",
    val titleColor: String = "#222222",
    val descriptionColor: String = "#999999",
    val titleSize: Int = 17,
    val descriptionSize: Int = 12,
    val titleWeight: Int = 600,
    val textAlign: String = "left",
    val height: Int = 48,
    val more: DiyMore? = null
) : DiyComponent
