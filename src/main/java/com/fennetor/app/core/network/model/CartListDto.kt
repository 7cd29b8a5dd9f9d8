package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * 购物车列表响应
 */
@Serializable
data class CartListDto(
    val validList: List<CartItemDto>? = null,
    val invalidList: List<CartItemDto>? = null,
)
