package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 风控结果："0" 未通过，"2" 人工审核，其余通过。 */
@Serializable
data class RiskCheckDto(
    val result: String? = null
)
