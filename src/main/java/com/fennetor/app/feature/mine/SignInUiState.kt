package com.fennetor.app.feature.mine

import com.fennetor.app.core.model.SignInConfig
import com.fennetor.app.core.model.SignInResult
import com.fennetor.app.core.model.SignInSummary

/**
 * 签到页 UI 状态：加载态、签到摘要、签到规则、签到中标记、反馈消息。
 */
data class SignInUiState(
    val loading: Boolean = true,
    val summary: SignInSummary = SignInSummary(),
    val configs: List<SignInConfig> = emptyList(),
    val signing: Boolean = false,
    /** 刚完成的一次签到结果，读取后需 consume 清空。 */
    val justSigned: SignInResult? = null,
    /** 签到失败等一次性消息，展示后需 consume 清空。 */
    val message: String? = null,
)
