/*
 * Serializable pair of optional ids; each decodes as null when its field is absent from the input.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderCreateRespDto(
    val id: Long? = null,
    val payOrderId: Long? = null,
)
