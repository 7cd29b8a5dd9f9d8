/*
 * Serializable request body pairing a list of ids with one shared selected flag, encoded by
 * kotlinx.serialization.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CartUpdateSelectedRequest(
    val ids: List<Long>,
    val selected: Boolean
)
