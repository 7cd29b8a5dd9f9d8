/*
 * Holds one serialized tracking entry; a field missing from the input stays null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ExpressTrackDto(
    val time: Long? = null,
    val content: String? = null,
)
