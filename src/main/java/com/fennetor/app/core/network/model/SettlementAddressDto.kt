package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 结算页收货地址 DTO；没有 id 时结算视为无地址。 */
@Serializable
data class SettlementAddressDto(
    val id: Long? = null,
    val name: String? = null,
    val mobile: String? = null,
    val areaId: Long? = null,
    val areaName: String? = null,
    val detailAddress: String? = null,
    val defaultStatus: Boolean? = null
)
