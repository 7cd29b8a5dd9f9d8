/*
 * Holds one coupon decoded by kotlinx.serialization; every field is nullable and defaults to null,
 * so keys missing from the payload decode without error.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Status, scope and discount type stay raw Int codes, and nothing here checks them or the prices.
 */
@Serializable
data class CouponDto(
    val id: Long? = null,
    val name: String? = null,
    val status: Int? = null,
    val usePrice: Int? = null,
    val productScope: Int? = null,
    val productScopeValues: List<Long>? = null,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val discountLimitPrice: Int? = null,
)
