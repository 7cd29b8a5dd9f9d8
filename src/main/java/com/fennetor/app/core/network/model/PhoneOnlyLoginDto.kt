package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 仅手机号登录的响应。 */
@Serializable
data class PhoneOnlyLoginDto(
    val accessToken: String? = null
)
