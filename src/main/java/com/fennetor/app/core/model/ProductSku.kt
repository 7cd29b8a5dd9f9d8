/*
 * Serializable model of one product variant: properties, integer prices, optional picture URL and
 * stock count.
 */
package com.fennetor.app.core.model

import kotlinx.serialization.Serializable

/**
 * Decoding needs only id; absent fields take defaults, so price and stock become 0.
 */
@Serializable
data class ProductSku(
    val id: Long,
    val properties: List<ProductProperty> = emptyList(),
    val price: Int = 0,
    val marketPrice: Int? = null,
    val vipPrice: Int? = null,
    val picUrl: String? = null,
    val stock: Int = 0
)
