package com.fennetor.app.core.network.model

/** 业务异常（携带 ApiResponse 的错误码与消息）。 */
class ApiException(
    val code: Int?,
    override val message: String,
) : RuntimeException(message)
