/*
 * Immutable login form state whose derived flags gate the send-code and submit buttons from the
 * mobile, credential, mode and progress fields.
 */
package com.fennetor.app.feature.login

/**
 * 登录页的界面状态：表单输入、登录模式与 loading 标志。
 */
data class LoginUiState(
    val mode: LoginMode = LoginMode.SMS,
    val mobile: String = "",
    val password: String = "",
    val code: String = "",
    val submitting: Boolean = false,
    val sendingCode: Boolean = false,
    val countdown: Int = 0,
) {
    /** 手机号 11 位 + 当前没在倒计时 + 没在发送中 → 才能点"发送验证码" */
    val canSendCode: Boolean
        get() = mobile.length == 11 && countdown == 0 && !sendingCode

    /**
     * "登录"按钮可点：
     * - 手机号必须 11 位，且当前未在提交中
     * - PASSWORD 模式：密码非空白
     * - SMS 模式：验证码长度 4 ≤ len < 7
     */
    val canSubmit: Boolean
        get() {
            // Checked before the mode, so a 10-digit mobile or an in-flight submit disables login
            // whatever the credential.
            if (mobile.length != 11 || submitting) return false
            return when (mode) {
                LoginMode.PASSWORD -> password.isNotBlank()
                // Only length is checked: "1234" passes with length 4, while "1234567" fails with
                // length 7.
                LoginMode.SMS -> code.length in 4..6
            }
        }
}
