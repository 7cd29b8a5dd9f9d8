/*
 * Serializable request carrying a request log id and an optional cross-register target.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SubmitMatchedRequest(
    val requestLogId: Long,
    val crossRegisterTarget: String? = null,
)
