/*
 * Holds both protocol texts and returns one by ProtocolType.
 */
package com.fennetor.app.core.model

/** 用户协议与隐私政策内容 */
data class AppProtocols(
    val userAgreement: String = "",
    val privacyPolicy: String = ""
) {
    /**
     * With no else branch, every ProtocolType value must be mapped here.
     */
    fun content(type: ProtocolType): String = when (type) {
        ProtocolType.USER_AGREEMENT -> userAgreement
        ProtocolType.PRIVACY_POLICY -> privacyPolicy
    }
}
