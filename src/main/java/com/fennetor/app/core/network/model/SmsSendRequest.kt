/*
 * Serializable request body with a mobile string, where scene is 1 unless the caller passes
 * another value.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SmsSendRequest(
    val mobile: String,
    val scene: Int = 1
)
