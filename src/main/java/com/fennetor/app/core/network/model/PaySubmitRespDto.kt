/*
 * Decodes a submit response; each field is nullable and defaults to null, so missing keys decode
 * as null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PaySubmitRespDto(
    val status: Int? = null,
    val displayMode: String? = null,
    val displayContent: String? = null,
)
