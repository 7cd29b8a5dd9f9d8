package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 签到记录（本次签到所得）。 */
@Serializable
data class SignInRecordDto(
    val day: Int? = null,
    val point: Int? = null,
    val experience: Int? = null
)
