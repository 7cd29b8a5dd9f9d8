package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

// 地址保存请求。
@Serializable
data class AddressSaveRequest(
    val id: Long? = null,
    val name: String,
    val mobile: String,
    val areaId: Long,
    val detailAddress: String,
    val defaultStatus: Boolean = false,
)
