/*
 * Holds one settlement coupon decoded by kotlinx.serialization; every property is nullable and
 * defaults to null, so an absent field decodes to null instead of failing.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SettlementCouponDto(
    val id: Long? = null,
    val name: String? = null,
    val usePrice: Int? = null,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val discountLimitPrice: Int? = null,
    val match: Boolean? = null,
    val mismatchReason: String? = null
)
