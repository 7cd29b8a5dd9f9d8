/*
 * Carries a settlement's price breakdown as integer amounts, each defaulting to zero.
 */
package com.fennetor.app.core.model

data class SettlementPrice(
    val totalPrice: Int = 0,
    val discountPrice: Int = 0,
    val deliveryPrice: Int = 0,
    val couponPrice: Int = 0,
    val pointPrice: Int = 0,
    val vipPrice: Int = 0,
    val payPrice: Int = 0
)
