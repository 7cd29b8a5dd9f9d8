package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * 购物车 SKU 信息
 */
@Serializable
data class CartSkuDto(
    val id: Long? = null,
    val picUrl: String? = null,
    val price: Int? = null,
    val stock: Int? = null,
    val properties: List<ProductPropertyDto>? = null,
)
