package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * 商品 SKU 数据
 */
@Serializable
data class ProductSkuDto(
    val id: Long? = null,
    val properties: List<ProductPropertyDto>? = null,
    val price: Int? = null,
    val marketPrice: Int? = null,
    val vipPrice: Int? = null,
    val picUrl: String? = null,
    val stock: Int? = null,
)
