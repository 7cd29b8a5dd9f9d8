/*
 * Serializable payment submit body where id and channelCode are required and the other fields
 * default to null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PaySubmitRequest(
    val id: Long,
    val channelCode: String,
    val channelExtras: Map<String, String>? = null,
    val displayMode: String? = null,
    val returnUrl: String? = null,
)
