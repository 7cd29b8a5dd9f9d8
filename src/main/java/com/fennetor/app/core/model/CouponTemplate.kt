/*
 * Immutable coupon template record; only id must be supplied, and every other property has a
 * default.
 */
package com.fennetor.app.core.model

/**
 * Optional numeric properties default to null rather than zero, so an unset value stays distinct
 * from zero; canTake defaults to true.
 */
data class CouponTemplate(
    val id: Long,
    val name: String = "",
    val description: String = "",
    val usePrice: Int = 0,
    val validityType: Int? = null,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val fixedStartTerm: Int? = null,
    val fixedEndTerm: Int? = null,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val canTake: Boolean = true
)
