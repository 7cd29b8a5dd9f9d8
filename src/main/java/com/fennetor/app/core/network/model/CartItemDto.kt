/*
 * Serializable cart line; every field defaults to null, so JSON lacking any key still decodes.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CartItemDto(
    val id: Long? = null,
    val count: Int? = null,
    val selected: Boolean? = null,
    val spu: CartSpuDto? = null,
    val sku: CartSkuDto? = null,
)
