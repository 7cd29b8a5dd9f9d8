/*
 * Holds one pay order as decoded by kotlinx.serialization, with every property nullable and
 * defaulting to null, so a payload that omits any key still decodes.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer matches each JSON key to the property of the same name.
 */
@Serializable
data class PayOrderDto(
    val id: Long? = null,
    val appId: Long? = null,
    val channelCode: String? = null,
    val merchantOrderId: String? = null,
    val subject: String? = null,
    val body: String? = null,
    val price: Long? = null,
    val status: Int? = null,
    val expireTime: Long? = null,
    val successTime: Long? = null,
    val no: String? = null,
    val refundPrice: Long? = null,
    val createTime: Long? = null,
)
