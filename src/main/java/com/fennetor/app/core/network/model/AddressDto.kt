package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 收货地址 DTO；字段均可缺省。 */
@Serializable
data class AddressDto(
    val id: Long? = null,
    val name: String? = null,
    val mobile: String? = null,
    val areaId: Long? = null,
    val areaName: String? = null,
    val detailAddress: String? = null,
    val defaultStatus: Boolean? = null
)
