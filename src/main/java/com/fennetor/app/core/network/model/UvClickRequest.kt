package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

// 产品点击记录请求体
@Serializable
data class UvClickRequest(
    val productId: Int,
    val clickType: String = "apply",
    val visitorId: String,
)
