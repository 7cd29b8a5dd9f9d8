package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

// ==================== Settlement DTOs ====================

@Serializable
data class SettlementItemDto(
    val categoryId: Long? = null,
    val spuId: Long? = null,
    val spuName: String? = null,
    val skuId: Long? = null,
    val price: Int? = null,
    val picUrl: String? = null,
    val properties: List<ProductPropertyDto>? = null,
    val cartId: Long? = null,
    val count: Int? = null,
)
