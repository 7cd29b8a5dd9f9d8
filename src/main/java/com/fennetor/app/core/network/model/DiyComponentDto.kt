package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * 一个 DIY 组件节点。
 *  - [id]       组件名
 *  - [property] 该组件的 property JSON；结构随组件不同而不同
 */
@Serializable
data class DiyComponentDto(
    val id: String = "",
    val property: JsonObject? = null,
)
