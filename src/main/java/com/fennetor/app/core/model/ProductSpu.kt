package com.fennetor.app.core.model

import kotlinx.serialization.Serializable

/** 商品SPU */
@Serializable
data class ProductSpu(
    val id: Long,
    val name: String = "",
    val introduction: String? = null,
    val picUrl: String? = null,
    val price: Int = 0,
    val marketPrice: Int? = null,
    val salesCount: Int = 0,
    val stock: Int = 0,
)
