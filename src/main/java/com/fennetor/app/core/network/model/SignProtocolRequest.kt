/*
 * Serializable request body that carries one Long, requestLogId, for a network call.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SignProtocolRequest(
    val requestLogId: Long
)
