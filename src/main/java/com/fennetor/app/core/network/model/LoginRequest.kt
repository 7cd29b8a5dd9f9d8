package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 账号密码登录：username 传手机号。 */
@Serializable
data class LoginRequest(
    val username: String,
    val password: String
)
