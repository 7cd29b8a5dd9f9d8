package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 登录 / 刷新令牌的响应；expiresTime 为毫秒时间戳。 */
@Serializable
data class LoginDto(
    val userId: Long? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expiresTime: Long? = null
)
