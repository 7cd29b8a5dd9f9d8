/*
 * Serializable response holding an optional triggered count, which defaults to null when the field
 * is absent.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SubmitMatchedDto(
    val triggeredCount: Int? = null,
)
