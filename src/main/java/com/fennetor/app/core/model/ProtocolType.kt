/*
 * Two agreement kinds, each carrying a fixed Chinese title string.
 */
package com.fennetor.app.core.model

/** 协议类型 */
enum class ProtocolType(val title: String) {
    USER_AGREEMENT("用户协议"),
    PRIVACY_POLICY("隐私政策"),
}
