package com.fennetor.app.core.network.model

/** 将统一 ApiResponse 映射为“成功时返回 data，否则按规则抛 ApiException”。 */
fun <T> ApiResponse<T>.dataOrThrow(): T? {
    if (isSuccess) return data
    // 审计中限制（code=1020023000）不抛异常，返回 null。
    if (code == ApiResponse.Codes.AUDIT_BLOCKED) return null
    // A null or blank msg falls back to the default message.
    throw ApiException(
        code = code,
        message = msg?.ifBlank { null } ?: "请求失败",
    )
}
