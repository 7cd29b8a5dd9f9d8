/*
 * Decoded sign-in config: a day and a point value, null when absent.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SignInConfigDto(
    val day: Int? = null,
    val point: Int? = null
)
