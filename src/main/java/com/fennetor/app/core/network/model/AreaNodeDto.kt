package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * 地区树节点 DTO，children 为下级节点
 */
@Serializable
data class AreaNodeDto(
    val id: Long? = null,
    val name: String? = null,
    val children: List<AreaNodeDto>? = null
)
