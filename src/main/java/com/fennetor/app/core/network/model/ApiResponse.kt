package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * 统一响应包络 [code, msg, data]。
 * 约定：success 由 code 判定。
 */
@Serializable
data class ApiResponse<T>(
    val code: Int? = null,
    val msg: String? = null,
    val data: T? = null,
) {
    object Codes {
        const val SUCCESS = 0
        const val UNAUTHORIZED = 401
        // 审计中限制：data 为 null，但不应提示错误。
        const val AUDIT_BLOCKED = 1020023000
    }

    /**
     * A null code never equals SUCCESS, so a response without a code counts as failure.
     */
    val isSuccess: Boolean get() = code == Codes.SUCCESS
    val isUnauthorized: Boolean get() = code == Codes.UNAUTHORIZED
}
