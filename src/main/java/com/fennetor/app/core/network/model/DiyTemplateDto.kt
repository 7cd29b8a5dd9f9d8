/*
 * Decodes a template that bundles raw JSON properties with separate home and user pages.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every field defaults to null, so a payload that leaves out any key still decodes.
 */
@Serializable
data class DiyTemplateDto(
    val id: Long? = null,
    val name: String? = null,
    val property: JsonObject? = null,
    val home: DiyPageDto? = null,
    val user: DiyPageDto? = null
)
