/*
 * Carries a decoded settlement response: items, coupons, price, address and point counts.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so missing keys still decode.
 */
@Serializable
data class SettlementRespDto(
    val type: Int? = null,
    val items: List<SettlementItemDto>? = null,
    val coupons: List<SettlementCouponDto>? = null,
    val price: SettlementPriceDto? = null,
    val address: SettlementAddressDto? = null,
    val usePoint: Int? = null,
    val totalPoint: Int? = null
)
