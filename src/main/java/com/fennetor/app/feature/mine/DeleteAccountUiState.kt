package com.fennetor.app.feature.mine

/**
 * 注销账号页 UI 状态。
 *
 * - [agreed] checkbox 是否已勾选；仅在 true 时才会提交
 * - [submitting] 提交中：不响应二次提交
 */
data class DeleteAccountUiState(
    val agreed: Boolean = false,
    val submitting: Boolean = false,
)
