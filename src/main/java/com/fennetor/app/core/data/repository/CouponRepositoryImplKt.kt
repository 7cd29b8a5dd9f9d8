@file:JvmName("CouponRepositoryImplKt")

package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.Coupon
import com.fennetor.app.core.model.CouponTemplate
import com.fennetor.app.core.network.model.CouponDto
import com.fennetor.app.core.network.model.CouponTemplateDto

/**
 * Returns null without an id so callers can drop the entry. Missing name, status and usePrice
 * default to empty or zero; times and discount fields stay null.
 */
internal fun CouponDto.toModel(): Coupon? {
    val couponId = id ?: return null
    return Coupon(
        id = couponId,
        name = name.orEmpty(),
        status = status ?: 0,
        usePrice = usePrice ?: 0,
        validStartTime = validStartTime,
        validEndTime = validEndTime,
        discountType = discountType,
        discountPercent = discountPercent,
        discountPrice = discountPrice,
        discountLimitPrice = discountLimitPrice,
    )
}

/**
 * A template without an id yields null. A missing canTake defaults to true, so the template is
 * still offered as takeable.
 */
internal fun CouponTemplateDto.toModel(): CouponTemplate? {
    val tid = id ?: return null
    return CouponTemplate(
        id = tid,
        name = name.orEmpty(),
        description = description.orEmpty(),
        usePrice = usePrice ?: 0,
        validityType = validityType,
        validStartTime = validStartTime,
        validEndTime = validEndTime,
        fixedStartTerm = fixedStartTerm,
        fixedEndTerm = fixedEndTerm,
        discountType = discountType,
        discountPercent = discountPercent,
        discountPrice = discountPrice,
        canTake = canTake ?: true,
    )
}
