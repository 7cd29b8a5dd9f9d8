/*
 * Serializable model carrying an optional auth id and completion flag.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so input may omit either one.
 */
@Serializable
data class SubmitAuthDto(
    val authId: Long? = null,
    val completed: Boolean? = null
)
