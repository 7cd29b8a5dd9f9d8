/*
 * Holds one coupon shown at settlement: optional discount, limit and validity fields, plus a match
 * flag and a nullable mismatch reason.
 */
package com.fennetor.app.core.model

data class SettlementCoupon(
    val id: Long,
    val name: String = "",
    val usePrice: Int = 0,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val discountLimitPrice: Int? = null,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val match: Boolean = false,
    val mismatchReason: String? = null
)
