package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 激活上报；oaid / androidId 取不到时为 null。 */
@Serializable
data class ActivationReportRequest(
    val oaid: String? = null,
    val androidId: String? = null,
    val channel: String,
    val vendor: String,
    val model: String,
    val osVersion: String,
    val appVersion: String
)
