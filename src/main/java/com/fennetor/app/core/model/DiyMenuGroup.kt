/*
 * Describes a menu block: shared style plus menu items laid out by default as one row of five
 * columns.
 */
package com.fennetor.app.core.model

data class DiyMenuGroup(
    override val style: DiyBlockStyle,
    val layout: String = "iconText",
    val row: Int = 1,
    val column: Int = 5,
    val grid: Boolean = false,
    val list: List<DiyMenuItem> = emptyList(),
) : DiyComponent
