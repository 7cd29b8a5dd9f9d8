// Stand-in for the mall API and the diversion API (servers that cannot be had here), for tests and the start:
// the state it keeps in memory (seeded from seed.json) and its JSON helpers.
package com.fennetor.stub

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.time.LocalDate

/** A business error, answered as `{code, msg}` in the envelope. */
class Biz(val code: Int, msg: String) : RuntimeException(msg)

internal val J = Json { ignoreUnknownKeys = true; encodeDefaults = true }

/** Kotlin values (maps, lists, primitives, JSON) to JSON. */
internal fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to js(it.value) })
    is Iterable<*> -> JsonArray(v.map(::js))
    else -> error("not JSON: $v")
}

internal fun JsonObject.str(k: String) = (this[k] as? JsonPrimitive)?.contentOrNull
internal fun JsonObject.long(k: String) = (this[k] as? JsonPrimitive)?.longOrNull
internal fun JsonObject.int(k: String) = (this[k] as? JsonPrimitive)?.intOrNull
internal fun JsonObject.bool(k: String) = (this[k] as? JsonPrimitive)?.booleanOrNull

@Serializable
internal class Sku(
    val id: Long, val properties: JsonArray = JsonArray(emptyList()), val price: Int, val marketPrice: Int? = null,
    var stock: Int, val picUrl: String = "",
)

@Serializable
internal class Spu(
    val id: Long, val name: String, val categoryId: Long, val status: Int = 1, val introduction: String = "",
    val description: String = "", val picUrl: String = "", val sliderPicUrls: List<String> = emptyList(),
    var salesCount: Int = 0, val skus: List<Sku>,
) {
    val price get() = skus.minOf { it.price }
    val stock get() = skus.sumOf { it.stock }
    fun json() = mapOf(
        "id" to id, "name" to name, "introduction" to introduction, "categoryId" to categoryId, "picUrl" to picUrl,
        "sliderPicUrls" to sliderPicUrls, "price" to price, "marketPrice" to skus.mapNotNull { it.marketPrice }.minOrNull(),
        "salesCount" to salesCount, "stock" to stock,
    )
}

@Serializable
internal class Template(
    val id: Long, val name: String, val description: String = "", val usePrice: Int = 0, val productScope: Int = 1,
    val validityType: Int = 2, val validStartTime: Long? = null, val validEndTime: Long? = null,
    val fixedStartTerm: Int? = null, val fixedEndTerm: Int? = null, val discountType: Int,
    val discountPercent: Int? = null, val discountPrice: Int? = null, val discountLimitPrice: Int? = null,
    val takeLimitCount: Int = -1, val totalCount: Int = -1, var takeCount: Int = 0,
)

/** status: 1 unused, 2 used, 3 expired; discountType 1 = minus discountPrice, 2 = pay discountPercent %. */
@Serializable
internal class Coupon(
    val id: Long, val templateId: Long, val name: String, var status: Int, val usePrice: Int, val productScope: Int,
    val validStartTime: Long, val validEndTime: Long, val discountType: Int, val discountPercent: Int?,
    val discountPrice: Int?, val discountLimitPrice: Int?,
) {
    fun discount(total: Int) = if (discountType == 1) minOf(discountPrice ?: 0, total)
    else minOf(total * (100 - (discountPercent ?: 100)) / 100, discountLimitPrice ?: Int.MAX_VALUE)
}

@Serializable
internal class Address(
    val id: Long, val name: String, val mobile: String, val areaId: Long, val areaName: String,
    val detailAddress: String, var defaultStatus: Boolean,
)

internal class CartLine(val id: Long, val sku: Sku, var count: Int, var selected: Boolean = true)

internal class OrderItem(val id: Long, val sku: Sku, val spu: Spu, val count: Int) {
    var commentStatus = false
    fun json(orderId: Long) = mapOf(
        "id" to id, "orderId" to orderId, "spuId" to spu.id, "spuName" to spu.name, "skuId" to sku.id,
        "properties" to sku.properties, "picUrl" to sku.picUrl.ifBlank { spu.picUrl }, "count" to count,
        "commentStatus" to commentStatus, "price" to sku.price, "payPrice" to sku.price * count,
    )
}

/** status: 0 unpaid, 10 undelivered, 20 delivered, 30 completed, 40 canceled. */
internal class Order(
    val id: Long, val items: List<OrderItem>, val totalPrice: Int, val couponPrice: Int, val deliveryPrice: Int,
    val couponId: Long?, val address: Address, val remark: String?, val createTime: Long, val payOrderId: Long,
    val payExpireTime: Long,
) {
    val no = "O$createTime$id"
    val payPrice get() = totalPrice - couponPrice + deliveryPrice
    var status = 0
    var payTime: Long? = null
    var payChannelCode: String? = null
    var deliveryTime: Long? = null
    var receiveTime: Long? = null
    var cancelTime: Long? = null
    val commentStatus get() = items.all { it.commentStatus }
}

/** status: 0 waiting, 10 paid, 30 closed. */
internal class PayOrder(
    val id: Long, val userId: Long, val orderId: Long, val subject: String, val price: Int, val createTime: Long,
    val expireTime: Long,
) {
    var status = 0
    var channelCode: String? = null
    var successTime: Long? = null
    fun json() = mapOf(
        "id" to id, "appId" to 1, "channelCode" to channelCode, "merchantOrderId" to orderId.toString(),
        "subject" to subject, "price" to price, "status" to status, "expireTime" to expireTime,
        "successTime" to successTime, "no" to "P$id", "refundPrice" to 0, "createTime" to createTime,
    )
}

/**
 * Accounts, carts, addresses, coupons, orders and sign-ins live only in these in-memory lists, so
 * every start begins again from seed.json, unlike a real mall server, which keeps accounts between
 * restarts.
 */
internal class User(val id: Long, val mobile: String, val password: String?, val nickname: String) {
    var point = 0
    var experience = 0
    var balance = 0
    var totalExpense = 0
    var totalRecharge = 0
    val transactions = mutableListOf<Map<String, Any?>>()
    val cart = mutableListOf<CartLine>()
    val addresses = mutableListOf<Address>()
    val coupons = mutableListOf<Coupon>()
    val orders = mutableListOf<Order>()
    val history = mutableListOf<Long>()
    val signIns = mutableListOf<LocalDate>()
}

internal class Session(val userId: Long, val refreshToken: String, var expires: Long)

/** A diversion applicant, keyed by mobile; risk: "0" failed, "2" manual review, "1" passed. */
internal class Applicant(val id: Long, val mobile: String) {
    var realName: String? = null
    var idCard: String? = null
    var clue: JsonObject? = null
    var risk: String? = null
}

internal class LoanLog(val id: Long, val mobile: String, val matched: List<JsonObject>) {
    var triggered = false
    var signed = false
}
