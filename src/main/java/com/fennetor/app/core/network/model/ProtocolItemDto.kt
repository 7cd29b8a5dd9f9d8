package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * A single agreement entry.
 */
@Serializable
data class ProtocolItemDto(
    val protocolId: Long? = null,
    val protocolCode: String? = null,
    val protocolName: String? = null,
    val required: Boolean? = null,
    val displayStyle: String? = null,
    val sort: Int? = null,
    val contentType: String? = null,
    val contentUrl: String? = null,
    val contentBody: String? = null,
)
