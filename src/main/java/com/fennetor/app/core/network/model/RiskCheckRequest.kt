package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 风控检查请求：phoneName 传实名姓名。 */
@Serializable
data class RiskCheckRequest(
    val phoneName: String,
    val idCardNo: String
)
