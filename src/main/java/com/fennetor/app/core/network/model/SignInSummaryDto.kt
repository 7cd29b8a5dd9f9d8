package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 签到汇总。 */
@Serializable
data class SignInSummaryDto(
    val todaySignIn: Boolean? = null,
    val continuousDay: Int? = null,
    val totalDay: Int? = null
)
