/*
 * Describes a coupon by status, use threshold, optional validity window and optional discount
 * fields, with the status codes named in the companion object.
 */
package com.fennetor.app.core.model

/** 优惠券。 */
data class Coupon(
    val id: Long,
    val name: String = "",
    val status: Int = 0,          // 1 未使用 2 已使用 3 已失效
    val usePrice: Int = 0,
    val validStartTime: Long? = null,
    val validEndTime: Long? = null,
    val discountType: Int? = null,
    val discountPercent: Int? = null,
    val discountPrice: Int? = null,
    val discountLimitPrice: Int? = null
) {
    /**
     * These constants mirror the codes noted on status; its default of 0 matches none of them.
     */
    companion object {
        const val STATUS_UNUSED = 1
        const val STATUS_USED = 2
        const val STATUS_EXPIRED = 3
    }
}
