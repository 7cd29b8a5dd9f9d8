/*
 * Holds a settlement's price breakdown as nullable integer amounts, decoded through
 * kotlinx.serialization.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Null defaults let any price key be absent from the payload without failing decoding.
 */
@Serializable
data class SettlementPriceDto(
    val totalPrice: Int? = null,
    val discountPrice: Int? = null,
    val deliveryPrice: Int? = null,
    val couponPrice: Int? = null,
    val pointPrice: Int? = null,
    val vipPrice: Int? = null,
    val payPrice: Int? = null,
)
