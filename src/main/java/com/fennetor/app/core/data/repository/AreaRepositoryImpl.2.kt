package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.AreaNode
import com.fennetor.app.core.network.model.AreaNodeDto

/**
 * 递归映射：[AreaNodeDto] → [AreaNode]。
 */
private fun AreaNodeDto.toModel(): AreaNode? = AreaNode(
    id = this.id ?: return null, // id 为空的节点丢弃
    name = this.name.orEmpty(),
    children = this.children.orEmpty().mapNotNull { it.toModel() },
)
