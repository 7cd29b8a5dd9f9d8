package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** App 配置中的协议正文。 */
@Serializable
data class MemberConfigDto(
    val userAgreement: String? = null,
    val privacyPolicy: String? = null
)
