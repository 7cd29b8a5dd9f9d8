/*
 * Groups items, coupons, price, optional address and point counts; every field has a default, so
 * Settlement() is an empty settlement.
 */
package com.fennetor.app.core.model

data class Settlement(
    val items: List<SettlementItem> = emptyList(),
    val coupons: List<SettlementCoupon> = emptyList(),
    val price: SettlementPrice = SettlementPrice(),
    val address: Address? = null,
    val usePoint: Int = 0,
    val totalPoint: Int = 0,
)
