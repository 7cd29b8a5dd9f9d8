/*
 * Describes one order in a paged order list, with its line items nested as OrderItemDto values.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every property has a null default, so kotlinx.serialization accepts JSON that omits any key.
 */
@Serializable
data class OrderPageItemDto(
    val id: Long? = null,
    val no: String? = null,
    val type: Int? = null,
    val status: Int? = null,
    val productCount: Int? = null,
    val commentStatus: Boolean? = null,
    val createTime: Long? = null,
    val payOrderId: Long? = null,
    val payPrice: Int? = null,
    val deliveryType: Int? = null,
    val items: List<OrderItemDto>? = null
)
