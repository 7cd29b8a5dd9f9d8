/*
 * Loads and claims coupons through the coupon API and turns the network DTOs into domain models.
 * Each repository method switches to the injected IO dispatcher, calls the API, unwraps the
 * response with dataOrThrow and wraps any thrown error in a failed Result instead of letting it
 * escape. The two toModel extensions drop records that lack an id and fill defaults for other
 * missing fields.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.Coupon
import com.fennetor.app.core.model.CouponTemplate
import com.fennetor.app.core.network.api.CouponApi
import com.fennetor.app.core.network.model.CouponDto
import com.fennetor.app.core.network.model.CouponTakeRequest
import com.fennetor.app.core.network.model.CouponTemplateDto
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CouponRepositoryImpl @Inject constructor(
    private val couponApi: CouponApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : CouponRepository {

    override suspend fun getMyCoupons(pageNo: Int, pageSize: Int, status: Int?): Result<List<Coupon>> =
        withContext(ioDispatcher) {
            runCatching {
                val page = couponApi.page(pageNo, pageSize, status).dataOrThrow()
                // A null page or null list gives an empty list, and entries without an id are
                // skipped, so a page of three coupons where one lacks an id yields two.
                page?.list?.mapNotNull { it.toModel() }.orEmpty()
            }
        }

    override suspend fun getUnusedCount(): Result<Int> =
        withContext(ioDispatcher) {
            // A null count becomes 0; the Long is narrowed with toInt, which keeps only the low 32
            // bits of larger values.
            runCatching {
                (couponApi.getUnusedCount().dataOrThrow() ?: 0L).toInt()
            }
        }

    override suspend fun getTakeableTemplates(): Result<List<CouponTemplate>> =
        withContext(ioDispatcher) {
            runCatching {
                // Passes the two companion constants as the scope filter and the requested count.
                couponApi.templateList(productScope = PRODUCT_SCOPE_ALL, count = TEMPLATE_COUNT)
                    .dataOrThrow()
                    ?.mapNotNull { it.toModel() }
                    .orEmpty()
            }
        }

    override suspend fun takeCoupon(templateId: Long): Result<Boolean> =
        withContext(ioDispatcher) {
            runCatching {
                // Null response data is reported as false, so a successful Result can still hold
                // false.
                couponApi.take(CouponTakeRequest(templateId = templateId)).dataOrThrow() ?: false
            }
        }

    private companion object {
        const val PRODUCT_SCOPE_ALL = 1
        const val TEMPLATE_COUNT = 10
    }
}

internal fun CouponDto.toModel(): Coupon? {
    // The id is the only field whose absence drops the record.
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

internal fun CouponTemplateDto.toModel(): CouponTemplate? {
    // Missing canTake defaults to true, while missing usePrice defaults to 0.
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
