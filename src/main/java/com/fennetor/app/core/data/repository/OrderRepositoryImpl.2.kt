package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.Address
import com.fennetor.app.core.model.Order
import com.fennetor.app.core.model.OrderDetail
import com.fennetor.app.core.model.OrderItem
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.Settlement
import com.fennetor.app.core.model.SettlementCoupon
import com.fennetor.app.core.model.SettlementItem
import com.fennetor.app.core.model.SettlementPrice
import com.fennetor.app.core.network.model.OrderDetailDto
import com.fennetor.app.core.network.model.OrderItemDto
import com.fennetor.app.core.network.model.OrderPageItemDto
import com.fennetor.app.core.network.model.SettlementAddressDto
import com.fennetor.app.core.network.model.SettlementCouponDto
import com.fennetor.app.core.network.model.SettlementItemDto
import com.fennetor.app.core.network.model.SettlementRespDto

/** Flattens the sku inputs into indexed form fields (`items[i].skuId` etc.) plus the settlement options. */
internal fun buildSettlementParams(
    items: List<OrderSkuInput>,
    deliveryType: Int,
    addressId: Long?,
    couponId: Long?,
    pointStatus: Boolean,
): Map<String, String> {
    // LinkedHashMap keeps insertion order: item fields in list order, then the options. For
    // example, one sku with skuId 5 and count 2 gives items[0].skuId=5, items[0].count=2,
    // deliveryType, pointStatus.
    val map = LinkedHashMap<String, String>()
    items.forEachIndexed { i, input ->
        input.skuId?.let { map["items[$i].skuId"] = it.toString() }
        input.count?.let { map["items[$i].count"] = it.toString() }
        input.cartId?.let { map["items[$i].cartId"] = it.toString() }
    }
    // deliveryType and pointStatus are always present. addressId and couponId are added only when
    // non-null.
    map["deliveryType"] = deliveryType.toString()
    map["pointStatus"] = pointStatus.toString()
    addressId?.let { map["addressId"] = it.toString() }
    couponId?.let { map["couponId"] = it.toString() }
    return map
}

/**
 * A missing price block becomes SettlementPrice() with its defaults. Inside a present block, each
 * missing amount becomes 0.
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
 * Settlement items are kept even without ids, which default to 0L. Coupons and addresses without
 * an id are dropped instead.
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
 * Returns null when id is missing, so mapNotNull drops that coupon.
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
 * Without an id the settlement has no address (null), even if other fields came back.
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
 * Items without an id map to null and are filtered out by mapNotNull in both order mappers.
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
 * An order without an id maps to null rather than one with id 0.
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
 * A missing id yields null. Missing amounts become 0, and missing receiver text becomes an empty
 * string.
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
