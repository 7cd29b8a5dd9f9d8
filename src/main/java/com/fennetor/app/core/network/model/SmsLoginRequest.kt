/*
 * Serializable request body that pairs a mobile string with a code string for login.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SmsLoginRequest(
    val mobile: String,
    val code: String
)
