/*
 * Holds a serialized name and url pair; a field missing from the input stays null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class HandlerProtocolDto(
    val name: String? = null,
    val url: String? = null,
)
