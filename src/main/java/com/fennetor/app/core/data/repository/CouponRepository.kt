/*
 * Declares the coupon operations as suspending calls returning Result: paged listing of the user's
 * coupons, an unused count, claimable templates, and claiming one by template id.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.Coupon
import com.fennetor.app.core.model.CouponTemplate

interface CouponRepository {
    suspend fun getMyCoupons(pageNo: Int, pageSize: Int, status: Int? = null): Result<List<Coupon>>
    suspend fun getUnusedCount(): Result<Int>
    suspend fun getTakeableTemplates(): Result<List<CouponTemplate>>
    suspend fun takeCoupon(templateId: Long): Result<Boolean>
}
