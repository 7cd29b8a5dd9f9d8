/*
 * Implements OrderRepository on top of TradeOrderApi. Each method switches to the injected IO
 * dispatcher, calls one endpoint and wraps the outcome in a Result via runCatching, so failures
 * come back as values instead of being thrown. Response payloads pass through dataOrThrow and then
 * through the private toModel mappers at the end of the file. Those mappers turn missing numbers,
 * strings and flags into zero, empty or false, and drop records that have no id. Settlement sends
 * its selection as flat form fields built by buildSettlementParams, while create sends the same
 * selection as a CreateOrderRequest body.
 */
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
import com.fennetor.app.core.model.Address
import com.fennetor.app.core.model.OrderItem
import com.fennetor.app.core.model.SettlementCoupon
import com.fennetor.app.core.model.SettlementItem
import com.fennetor.app.core.model.SettlementPrice
import com.fennetor.app.core.network.model.OrderDetailDto
import com.fennetor.app.core.network.model.OrderItemDto
import com.fennetor.app.core.network.model.SettlementAddressDto
import com.fennetor.app.core.network.model.SettlementCouponDto
import com.fennetor.app.core.network.model.SettlementItemDto
import com.fennetor.app.core.network.model.SettlementRespDto

/**
 * Holds no mutable state beyond the two injected dependencies, so each call stands on its own.
 */
class OrderRepositoryImpl @Inject constructor(
    private val tradeOrderApi: TradeOrderApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : OrderRepository {

    /**
     * Takes the same selection inputs as create, but hands them to the API as a flattened string
     * map rather than a request body.
     */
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
            // A null payload is turned into an ApiException with no code, so the caller gets a
            // failed Result instead of an empty Settlement.
            val dto = tradeOrderApi.settlement(params).dataOrThrow()
                ?: throw ApiException(code = null, message = "结算失败，请重试")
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
            // Each OrderSkuInput is copied field for field into an OrderItemRequest. Null fields
            // are passed through as they are, whereas buildSettlementParams leaves them out.
            val body = CreateOrderRequest(
                items = items.map { OrderItemRequest(skuId = it.skuId, count = it.count, cartId = it.cartId) },
                deliveryType = deliveryType,
                addressId = addressId,
                couponId = couponId,
                pointStatus = pointStatus,
                remark = remark,
            )
            val dto = tradeOrderApi.create(body).dataOrThrow()
                ?: throw ApiException(code = null, message = "下单失败，请重试")
            // The result requires an order id, so a payload without one fails. payOrderId is
            // handed on even when it is null.
            val orderId = dto.id
                ?: throw ApiException(code = null, message = "下单响应缺少订单号")
            OrderCreateResult(orderId = orderId, payOrderId = dto.payOrderId)
        }
    }

    override suspend fun getDetail(id: Long): Result<OrderDetail> = withContext(ioDispatcher) {
        runCatching {
            // A null payload and a payload whose id is null (toModel returns null) both end in the
            // same ApiException.
            tradeOrderApi.getDetail(id).dataOrThrow()?.toModel()
                ?: throw ApiException(code = null, message = "订单不存在")
        }
    }

    override suspend fun getPage(pageNo: Int, pageSize: Int, status: Int?): Result<List<Order>> =
        withContext(ioDispatcher) {
            runCatching {
                // A null payload or null list gives an empty list, and entries without an id are
                // removed by mapNotNull. The returned size can therefore be smaller than pageSize.
                tradeOrderApi.page(pageNo, pageSize, status).dataOrThrow()
                    ?.list
                    .orEmpty()
                    .mapNotNull(OrderPageItemDto::toModel)
            }
        }

    override suspend fun getCount(): Result<OrderCount> = withContext(ioDispatcher) {
        runCatching {
            // A null payload becomes an empty map, and each absent key counts as 0. For example,
            // {"allCount": 5, "unpaidCount": 2} gives all=5, unpaid=2 and 0 for the other four
            // fields.
            val map: Map<String, Long> = tradeOrderApi.getCount().dataOrThrow().orEmpty()
            OrderCount(
                all = map["allCount"] ?: 0,
                unpaid = map["unpaidCount"] ?: 0,
                undelivered = map["undeliveredCount"] ?: 0,
                delivered = map["deliveredCount"] ?: 0,
                uncommented = map["uncommentedCount"] ?: 0,
                afterSale = map["afterSaleCount"] ?: 0,
            )
        }
    }

    override suspend fun receive(id: Long): Result<Unit> = withContext(ioDispatcher) {
        // The payload is discarded. The Result only reflects whether the call and dataOrThrow
        // completed without throwing.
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
                // Entries keep response order. A missing time becomes 0L and missing content
                // becomes an empty string; no entry is dropped.
                tradeOrderApi.getExpressTrackList(id).dataOrThrow().orEmpty()
                    .map { ExpressTrack(it.time ?: 0L, it.content ?: "") }
            }
        }

    override suspend fun createComment(input: OrderItemCommentInput): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                // Every field of input is copied one to one into the request, and the response
                // payload is ignored.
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

/** Flattens the sku inputs into indexed form fields (`items[i].skuId` etc.) plus the settlement options. */
internal fun buildSettlementParams(
    items: List<OrderSkuInput>,
    deliveryType: Int,
    addressId: Long?,
    couponId: Long?,
    pointStatus: Boolean,
): Map<String, String> {
    // LinkedHashMap keeps the fields in insertion order: item fields first, then deliveryType and
    // pointStatus, then the optional ids.
    val map = LinkedHashMap<String, String>()
    // The index follows list position even when an input's fields are all null. For example,
    // [skuId=7, count=2, cartId=null] gives items[0].skuId=7 and items[0].count=2 with no
    // items[0].cartId key.
    items.forEachIndexed { i, input ->
        input.skuId?.let { map["items[$i].skuId"] = it.toString() }
        input.count?.let { map["items[$i].count"] = it.toString() }
        input.cartId?.let { map["items[$i].cartId"] = it.toString() }
    }
    // These two options are always present. Booleans are written with toString, so as true or
    // false.
    map["deliveryType"] = deliveryType.toString()
    map["pointStatus"] = pointStatus.toString()
    // The address and coupon keys appear only when the ids are non-null.
    addressId?.let { map["addressId"] = it.toString() }
    couponId?.let { map["couponId"] = it.toString() }
    return map
}

/**
 * Null lists become empty. Every settlement item is kept, but coupons without an id are dropped by
 * mapNotNull.
 */
private fun SettlementRespDto.toModel(): Settlement = Settlement(
    items = items.orEmpty().map { it.toModel() },
    coupons = coupons.orEmpty().mapNotNull { it.toModel() },
    price = price?.let {
        SettlementPrice(
            totalPrice = it.totalPrice ?: 0,
            discountPrice = it.discountPrice ?: 0,
            deliveryPrice = it.deliveryPrice ?: 0,
            couponPrice = it.couponPrice ?: 0,
            pointPrice = it.pointPrice ?: 0,
            vipPrice = it.vipPrice ?: 0,
            payPrice = it.payPrice ?: 0,
        )
    } ?: SettlementPrice(),
    address = address?.toModel(),
    usePoint = usePoint ?: 0,
    totalPoint = totalPoint ?: 0,
)

/**
 * Unlike the other mappers here, this one never returns null. Missing ids become 0L, and cartId
 * and picUrl stay nullable.
 */
private fun SettlementItemDto.toModel(): SettlementItem = SettlementItem(
    spuId = spuId ?: 0L,
    spuName = spuName.orEmpty(),
    skuId = skuId ?: 0L,
    price = price ?: 0,
    picUrl = picUrl,
    properties = properties.orEmpty().map { it.toModel() },
    cartId = cartId,
    count = count ?: 0,
)

/**
 * Returns null when id is missing, which makes the caller's mapNotNull skip the coupon. Only
 * usePrice, name and match get defaults; the discount and validity fields stay nullable.
 */
private fun SettlementCouponDto.toModel(): SettlementCoupon? =
    id?.let {
        SettlementCoupon(
            id = it,
            name = name.orEmpty(),
            usePrice = usePrice ?: 0,
            discountType = discountType,
            discountPercent = discountPercent,
            discountPrice = discountPrice,
            discountLimitPrice = discountLimitPrice,
            validStartTime = validStartTime,
            validEndTime = validEndTime,
            match = match ?: false,
            mismatchReason = mismatchReason,
        )
    }

/**
 * Returns null when id is missing, and Settlement.address is then null. defaultStatus falls back
 * to false.
 */
private fun SettlementAddressDto.toModel(): Address? =
    id?.let {
        Address(
            id = it,
            name = name.orEmpty(),
            mobile = mobile.orEmpty(),
            areaId = areaId ?: 0L,
            areaName = areaName.orEmpty(),
            detailAddress = detailAddress.orEmpty(),
            defaultStatus = defaultStatus ?: false,
        )
    }

/**
 * Shared by the page and detail mappers. An item without an id maps to null and is removed by
 * their mapNotNull calls.
 */
private fun OrderItemDto.toModel(): OrderItem? = id?.let {
    OrderItem(
        id = it,
        spuId = spuId ?: 0L,
        spuName = spuName.orEmpty(),
        skuId = skuId ?: 0L,
        properties = properties.orEmpty().map { p -> p.toModel() },
        picUrl = picUrl,
        count = count ?: 0,
        price = price ?: 0,
        payPrice = payPrice ?: 0,
        commentStatus = commentStatus ?: false,
        afterSaleStatus = afterSaleStatus,
    )
}

/**
 * A page entry without an id maps to null and is filtered out in getPage. type, payOrderId and
 * deliveryType stay nullable.
 */
private fun OrderPageItemDto.toModel(): Order? = id?.let {
    Order(
        id = it,
        no = no.orEmpty(),
        type = type,
        status = status ?: 0,
        productCount = productCount ?: 0,
        commentStatus = commentStatus ?: false,
        createTime = createTime ?: 0L,
        payOrderId = payOrderId,
        payPrice = payPrice ?: 0,
        deliveryType = deliveryType,
        items = items.orEmpty().mapNotNull { it.toModel() },
    )
}

/**
 * A null id makes getDetail throw its not-found ApiException. Amounts default to 0, receiver text
 * to empty, and the pay, logistics and time fields stay nullable.
 */
private fun OrderDetailDto.toModel(): OrderDetail? = id?.let {
    OrderDetail(
        id = it,
        no = no.orEmpty(),
        status = status ?: 0,
        createTime = createTime ?: 0L,
        payStatus = payStatus ?: false,
        payOrderId = payOrderId,
        payTime = payTime,
        payExpireTime = payExpireTime,
        productCount = productCount ?: 0,
        totalPrice = totalPrice ?: 0,
        discountPrice = discountPrice ?: 0,
        deliveryPrice = deliveryPrice ?: 0,
        couponPrice = couponPrice ?: 0,
        pointPrice = pointPrice ?: 0,
        payPrice = payPrice ?: 0,
        deliveryType = deliveryType,
        logisticsName = logisticsName,
        logisticsNo = logisticsNo,
        deliveryTime = deliveryTime,
        receiveTime = receiveTime,
        receiverName = receiverName.orEmpty(),
        receiverMobile = receiverMobile.orEmpty(),
        receiverAreaName = receiverAreaName.orEmpty(),
        receiverDetailAddress = receiverDetailAddress.orEmpty(),
        userRemark = userRemark,
        commentStatus = commentStatus ?: false,
        items = items.orEmpty().mapNotNull { it.toModel() },
    )
}
