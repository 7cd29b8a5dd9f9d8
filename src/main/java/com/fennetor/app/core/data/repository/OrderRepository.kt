/*
 * Declares the order operations: paged listing, counts, detail, express tracking, item comments,
 * settlement, creation, and cancel, receive or delete by id. Each returns a Result, so failures
 * come back as values.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.ExpressTrack
import com.fennetor.app.core.model.Order
import com.fennetor.app.core.model.OrderCount
import com.fennetor.app.core.model.OrderCreateResult
import com.fennetor.app.core.model.OrderDetail
import com.fennetor.app.core.model.OrderItemCommentInput
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.Settlement

interface OrderRepository {
    /**
     * Leaving status out passes null.
     */
    suspend fun getPage(
        pageNo: Int,
        pageSize: Int,
        status: Int? = null,
    ): Result<List<Order>>

    suspend fun getCount(): Result<OrderCount>

    suspend fun getDetail(id: Long): Result<OrderDetail>

    suspend fun getExpressTrackList(id: Long): Result<List<ExpressTrack>>

    suspend fun createComment(input: OrderItemCommentInput): Result<Unit>

    /**
     * create takes the same checkout inputs as settlement plus a remark. Both default to delivery
     * type 1, no address, no coupon and pointStatus false.
     */
    suspend fun create(
        items: List<OrderSkuInput>,
        deliveryType: Int = 1,
        addressId: Long? = null,
        couponId: Long? = null,
        pointStatus: Boolean = false,
        remark: String? = null,
    ): Result<OrderCreateResult>

    suspend fun settlement(
        items: List<OrderSkuInput>,
        deliveryType: Int = 1,
        addressId: Long? = null,
        couponId: Long? = null,
        pointStatus: Boolean = false,
    ): Result<Settlement>

    suspend fun cancel(id: Long): Result<Unit>
    suspend fun receive(id: Long): Result<Unit>
    suspend fun delete(id: Long): Result<Unit>
}
