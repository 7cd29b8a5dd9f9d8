/*
 * Decodes one page: page and navigation bar settings stay raw JSON, while components decode into
 * typed entries.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Absent keys become null, or an empty component list.
 */
@Serializable
data class DiyPageDto(
    val page: JsonObject? = null,
    val navigationBar: JsonObject? = null,
    val components: List<DiyComponentDto> = emptyList()
)
