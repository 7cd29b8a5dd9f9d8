/*
 * Serializable record of one ad event; adn and ecpm may be omitted.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class AdEventDto(
    val adType: String,
    val codeId: String,
    val event: String,
    val occurredAt: Long,
    val adn: String? = null,
    val ecpm: String? = null,
)
