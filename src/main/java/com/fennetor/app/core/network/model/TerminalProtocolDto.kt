/*
 * Serializable terminal protocol with a type, a position code and an item list, each defaulting to
 * null when missing.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class TerminalProtocolDto(
    val terminalType: String? = null,
    val positionCode: String? = null,
    val items: List<ProtocolItemDto>? = null,
)
