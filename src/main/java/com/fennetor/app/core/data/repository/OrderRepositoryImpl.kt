package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.ExpressTrack
import com.fennetor.app.core.model.Order
import com.fennetor.app.core.model.OrderCount
import com.fennetor.app.core.model.OrderCreateResult
import com.fennetor.app.core.model.OrderDetail
import com.fennetor.app.core.model.OrderItemCommentInput
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.Settlement
import com.fennetor.app.core.network.api.TradeOrderApi
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.CreateOrderRequest
import com.fennetor.app.core.network.model.OrderItemCommentRequest
import com.fennetor.app.core.network.model.OrderItemRequest
import com.fennetor.app.core.network.model.OrderPageItemDto
import com.fennetor.app.core.network.model.dataOrThrow

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Every call runs on the IO dispatcher and returns a Result; any exception thrown inside
 * runCatching becomes Result.failure instead of reaching the caller.
 */
class OrderRepositoryImpl @Inject constructor(
    private val tradeOrderApi: TradeOrderApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : OrderRepository {

    override suspend fun settlement(
        items: List<OrderSkuInput>,
        deliveryType: Int,
        addressId: Long?,
        couponId: Long?,
        pointStatus: Boolean,
    ): Result<Settlement> = withContext(ioDispatcher) {
        runCatching {
            val params = buildSettlementParams(
                items = items,
                deliveryType = deliveryType,
                addressId = addressId,
                couponId = couponId,
                pointStatus = pointStatus,
            )
            // dataOrThrow can return null, and null data is turned into a failure so callers never
            // get a Settlement built from nothing.
            val dto = tradeOrderApi.settlement(params).dataOrThrow()
                ?: throw ApiException(message = "结算失败，请重试")
            dto.toModel()
        }
    }

    override suspend fun create(
        items: List<OrderSkuInput>,
        deliveryType: Int,
        addressId: Long?,
        couponId: Long?,
        pointStatus: Boolean,
        remark: String?,
    ): Result<OrderCreateResult> = withContext(ioDispatcher) {
        runCatching {
            val body = CreateOrderRequest(
                items = items.map { OrderItemRequest(skuId = it.skuId, count = it.count, cartId = it.cartId) },
                deliveryType = deliveryType,
                addressId = addressId,
                couponId = couponId,
                pointStatus = pointStatus,
                remark = remark,
            )
            val dto = tradeOrderApi.create(body).dataOrThrow()
                ?: throw ApiException(message = "下单失败，请重试")
            // Success without an id is turned into a failure, while a null payOrderId is passed
            // through to the caller as is.
            val orderId = dto.id
                ?: throw ApiException(message = "下单响应缺少订单号")
            OrderCreateResult(id = orderId, payOrderId = dto.payOrderId)
        }
    }

    override suspend fun getDetail(id: Long): Result<OrderDetail> = withContext(ioDispatcher) {
        runCatching {
            // Null data is reported as a missing order.
            tradeOrderApi.getDetail(id).dataOrThrow()?.toModel()
                ?: throw ApiException(message = "订单不存在")
        }
    }

    override suspend fun getPage(pageNo: Int, pageSize: Int, status: Int?): Result<List<Order>> =
        withContext(ioDispatcher) {
            runCatching {
                // A null page or null list gives an empty list, and entries whose toModel returns
                // null are dropped, so the result can be shorter than pageSize.
                tradeOrderApi.page(pageNo, pageSize, status).dataOrThrow()
                    ?.list
                    .orEmpty()
                    .mapNotNull(OrderPageItemDto::toModel)
            }
        }

    override suspend fun getCount(): Result<OrderCount> = withContext(ioDispatcher) {
        runCatching {
            // Null data or a missing key counts as 0, so the screen gets all zeros instead of a
            // failure.
            val map: Map<String, Long> = tradeOrderApi.getCount().dataOrThrow().orEmpty()
            OrderCount(
                allCount = map["allCount"] ?: 0,
                unpaidCount = map["unpaidCount"] ?: 0,
                undeliveredCount = map["undeliveredCount"] ?: 0,
                deliveredCount = map["deliveredCount"] ?: 0,
                uncommentedCount = map["uncommentedCount"] ?: 0,
                afterSaleCount = map["afterSaleCount"] ?: 0,
            )
        }
    }

    override suspend fun receive(id: Long): Result<Unit> = withContext(ioDispatcher) {
        // The response data is thrown away; only an exception from the call or dataOrThrow turns
        // the result into a failure.
        runCatching { tradeOrderApi.receive(id).dataOrThrow(); Unit }
    }

    override suspend fun cancel(id: Long): Result<Unit> = withContext(ioDispatcher) {
        runCatching { tradeOrderApi.cancel(id).dataOrThrow(); Unit }
    }

    override suspend fun delete(id: Long): Result<Unit> = withContext(ioDispatcher) {
        runCatching { tradeOrderApi.delete(id).dataOrThrow(); Unit }
    }

    override suspend fun getExpressTrackList(id: Long): Result<List<ExpressTrack>> =
        withContext(ioDispatcher) {
            runCatching {
                // A null list gives no tracks; a missing time becomes 0L and missing content an
                // empty string, so no entry is dropped.
                tradeOrderApi.getExpressTrackList(id).dataOrThrow().orEmpty()
                    .map { ExpressTrack(it.time ?: 0L, it.content ?: "") }
            }
        }

    override suspend fun createComment(input: OrderItemCommentInput): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                tradeOrderApi.createComment(
                    OrderItemCommentRequest(
                        anonymous = input.anonymous,
                        orderItemId = input.orderItemId,
                        descriptionScores = input.descriptionScores,
                        benefitScores = input.benefitScores,
                        content = input.content,
                        picUrls = input.picUrls,
                    ),
                ).dataOrThrow()
                Unit
            }
        }
}
