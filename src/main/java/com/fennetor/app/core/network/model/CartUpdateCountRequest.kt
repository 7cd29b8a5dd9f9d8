/*
 * Serializable payload pairing an entry id with a count.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is absent.
 */
@Serializable
data class CartUpdateCountRequest(
    val id: Long,
    val count: Int,
)
