/*
 * One node of a nested area tree; empty children marks a leaf.
 */
package com.fennetor.app.core.model

/** 地区树节点 */
data class AreaNode(
    val id: Long,
    val name: String = "",
    val children: List<AreaNode> = emptyList()
) {
    val hasChildren: Boolean get() = children.isNotEmpty()
}
