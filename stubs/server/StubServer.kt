// Stand-in for the mall API and the diversion API (servers that cannot be had here), for tests and the start.
// One JDK HttpServer on 127.0.0.1 serves both under /mall/app-api/ and /diversion/app-api/, in the {code,msg,data}
// envelope, with its state in memory seeded from stubs/server/seed.json.
package com.fennetor.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.random.Random
import kotlin.text.Charsets.UTF_8

class StubServer(port: Int = 0, seedFile: File = File("stubs/server/seed.json")) {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val origin = "http://127.0.0.1:${http.address.port}"
    val mallBaseUrl = "$origin/mall/app-api/"
    val diversionBaseUrl = "$origin/diversion/app-api/"
    private val seed = Json.parseToJsonElement(seedFile.readText().replace("{origin}", origin)).jsonObject
    private fun arr(k: String, from: JsonObject = seed) = from[k]!!.jsonArray.map { it.jsonObject }

    /** Read by tests: the last SMS code sent to each mobile, the ad events and activation reports received. */
    val smsCodes: MutableMap<String, String> = ConcurrentHashMap()
    val adEvents: MutableList<JsonObject> = CopyOnWriteArrayList()
    val activationReports: MutableList<JsonObject> = CopyOnWriteArrayList()
    var accessTtlMs = seed.long("accessTtlMinutes")!! * 60_000
    var shipAfterMs = seed.long("shipAfterSeconds")!! * 1000

    /** Ends every access token (refresh tokens stay valid), as when they expire on the server first. */
    fun expireAccessTokens() = synchronized(this) { sessions.values.forEach { it.expires = 0 } }

    private var seq = 10_000L
    private fun nextId() = ++seq
    private fun now() = System.currentTimeMillis()
    private fun token() = UUID.randomUUID().toString().replace("-", "")

    private val spus = J.decodeFromJsonElement<List<Spu>>(seed["products"]!!).associateBy { it.id }
    private val skus = spus.values.flatMap { spu -> spu.skus.map { it.id to (it to spu) } }.toMap()
    private val templates = J.decodeFromJsonElement<List<Template>>(seed["couponTemplates"]!!)
    private val categories = arr("categories")
    private val freight = seed["freight"]!!.jsonObject
    private val payExpireMs = seed.long("payExpireMinutes")!! * 60_000
    private val users = mutableMapOf<Long, User>()
    private val sessions = mutableMapOf<String, Session>()
    private val refreshTokens = mutableMapOf<String, Long>()
    private val payOrders = mutableMapOf<Long, PayOrder>()
    private val div = seed["diversion"]!!.jsonObject
    private val applicants = mutableMapOf<String, Applicant>()
    private val divTokens = mutableMapOf<String, String>()
    private val loanLogs = mutableMapOf<Long, LoanLog>()

    /** Area id -> (full name "省 市 区", freight of its province in fen). */
    private val areas = HashMap<Long, Pair<String, Int>>().also { idx ->
        fun walk(nodes: JsonArray, prefix: String, fee: Int): Unit = nodes.forEach { n ->
            val o = n.jsonObject
            val name = "$prefix ${o.str("name")}".trim()
            val f = o.int("freight") ?: fee
            idx[o.long("id")!!] = name to f
            o["children"]?.let { walk(it.jsonArray, name, f) }
        }
        walk(seed["areas"]!!.jsonArray, "", freight.int("price")!!)
    }

    private val routes = HashMap<String, Call.() -> Any?>()
    private fun on(key: String, h: Call.() -> Any?) { routes[key] = h }

    inner class Call(val query: Map<String, List<String>>, val body: JsonObject, val bearer: String?) {
        fun q(k: String) = query[k]?.firstOrNull()?.takeIf { it.isNotEmpty() }
        fun id(k: String = "id") = q(k)?.toLong() ?: body.long(k) ?: throw Biz(400, "请求参数缺少 $k")
        internal val userOrNull get() = bearer?.let { sessions[it] }?.takeIf { it.expires > now() }?.let { users[it.userId] }
        internal val user get() = userOrNull ?: throw Biz(401, "账号未登录")
        internal val applicant get() = bearer?.let { divTokens[it] }?.let { applicants[it] } ?: throw Biz(401, "账号未登录")
        fun page(list: List<Any?>): Map<String, Any?> {
            val n = q("pageNo")?.toInt() ?: 1
            val size = q("pageSize")?.toInt() ?: 10
            return mapOf("list" to list.drop((n - 1) * size).take(size), "total" to list.size)
        }
    }

    init {
        arr("users").forEach { newUser(it.str("mobile")!!, it.str("password")) }
        authRoutes(); catalogRoutes(); cartAndOrderRoutes(); payRoutes(); memberRoutes(); diversionRoutes()
        http.createContext("/") { ex -> handle(ex) }
    }

    fun start() = apply { http.start() }
    fun stop() = http.stop(0)

    /** Points the app at this server: MallAppInfoProvider reads these two system properties. */
    fun pointAppHere() = apply {
        System.setProperty("fennetor.baseUrl", mallBaseUrl)
        System.setProperty("fennetor.diversionBaseUrl", diversionBaseUrl)
    }

    companion object {
        /** Starts a server on 127.0.0.1 (port 0: any free one) and points the app at it. */
        fun startForApp(port: Int = 0) = StubServer(port).start().pointAppHere()
        private const val JSON = "application/json;charset=UTF-8"
        private const val HTML = "text/html;charset=UTF-8"
    }

    // ─── HTTP ───────────────────────────────────────────────────────────────────────────────────

    private fun handle(ex: HttpExchange) {
        val path = URLDecoder.decode(ex.requestURI.rawPath, UTF_8)
        val (type, bytes) = try {
            when {
                path.startsWith("/static/") -> "image/png" to png(path)
                "/diversion/terminal-protocol/view/" in path -> HTML to protocolPage(path.substringAfterLast('/'))
                path.startsWith("/h5/offer/") -> HTML to offerPage(path.substringAfterLast('/').toInt())
                else -> JSON to api(ex, path).toString().toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JSON to envelope(500, e.toString(), null).toString().toByteArray()
        }
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun api(ex: HttpExchange, path: String): JsonObject {
        val host = path.removePrefix("/").substringBefore('/')
        val key = "$host ${ex.requestMethod} ${path.removePrefix("/$host/app-api/")}"
        val h = routes[key] ?: return envelope(404, "未知接口 $key", null)
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            URLDecoder.decode(it.substringBefore('='), UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), UTF_8)
        }.groupBy({ it.first }, { it.second })
        val text = ex.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
        val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        return try {
            synchronized(this) {
                if (host == "mall" && ex.requestHeaders.getFirst("tenant-id") != seed.str("tenantId")) {
                    throw Biz(400, "请求的租户标识未传递")
                }
                tick()
                envelope(0, "", js(Call(query, body, bearer).h()))
            }
        } catch (e: Biz) {
            envelope(e.code, e.message.orEmpty(), null)
        }
    }

    private fun envelope(code: Int, msg: String, data: Any?) = js(mapOf("code" to code, "msg" to msg, "data" to data)).jsonObject

    /** A plain square in a colour of its own for each picture path. */
    private fun png(path: String): ByteArray {
        // Any path under /static/ gets a generated 200×200 square, whether or not a picture of
        // that name exists. A real server sends the stored image file. OR-ing with 0x404040 keeps
        // each colour channel at 0x40 or more, so no square comes out black.
        val img = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, 200, 200, IntArray(200 * 200) { path.hashCode() or 0x404040 }, 0, 200)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun html(title: String, body: String) =
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3>$body</body></html>".toByteArray()

    // ─── State over time: shipping, unpaid orders closing, coupons expiring ─────────────────────

    private fun tick() {
        // Time moves on only when a request arrives. Each API call first marks every paid order as
        // shipped once shipAfterMs has passed since payment. It then closes unpaid orders past
        // payExpireTime, returning their stock and coupon, and expires unused coupons whose end
        // time has passed. So a paid order turns "delivered" by the clock alone, where a real shop
        // ships when the goods are sent.
        val t = now()
        users.values.forEach { u ->
            u.orders.forEach { o ->
                if (o.status == 10 && t >= o.payTime!! + shipAfterMs) o.apply { status = 20; deliveryTime = payTime!! + shipAfterMs }
                if (o.status == 0 && t > o.payExpireTime) cancel(u, o)
            }
            u.coupons.filter { it.status == 1 && it.validEndTime < t }.forEach { it.status = 3 }
        }
    }

    // ─── Auth and member ────────────────────────────────────────────────────────────────────────

    private fun newUser(mobile: String, password: String?) = User(nextId(), mobile, password, "用户" + mobile.takeLast(4)).also {
        users[it.id] = it
        it.balance = seed["wallet"]!!.jsonObject.int("balance")!!
        it.totalRecharge = it.balance
        it.transactions += mapOf("bizType" to 1, "price" to it.balance, "title" to "充值", "createTime" to now())
    }

    private fun login(u: User): Map<String, Any?> {
        val access = token()
        val refresh = token()
        val expires = now() + accessTtlMs
        sessions[access] = Session(u.id, refresh, expires)
        refreshTokens[refresh] = u.id
        return mapOf("userId" to u.id, "accessToken" to access, "refreshToken" to refresh, "expiresTime" to expires)
    }

    private fun mobileOf(body: JsonObject, k: String) =
        body.str(k)?.takeIf { it.matches(Regex("1\\d{10}")) } ?: throw Biz(1002001000, "手机号格式不正确")

    private fun authRoutes() {
        on("mall POST member/auth/send-sms-code") {
            val mobile = mobileOf(body, "mobile")
            // No SMS is sent. The six-digit code is only stored in smsCodes and printed, so tests
            // and developers can read it, where the real service would deliver it to the phone. A
            // new request replaces the earlier code for that mobile.
            smsCodes[mobile] = Random.nextInt(100000, 1000000).toString()
            println("[stub server] SMS code for $mobile: ${smsCodes[mobile]}")
            true
        }
        on("mall POST member/auth/sms-login") {
            val mobile = mobileOf(body, "mobile")
            if (body.str("code") == null || smsCodes[mobile] != body.str("code")) throw Biz(1002014000, "验证码不正确")
            smsCodes.remove(mobile)
            login(users.values.find { it.mobile == mobile } ?: newUser(mobile, null))
        }
        on("mall POST member/auth/login") {
            login(users.values.find { it.mobile == body.str("username") && it.password != null && it.password == body.str("password") }
                ?: throw Biz(1004003000, "登录失败，账号密码不正确"))
        }
        on("mall POST member/auth/refresh-token") {
            val rt = q("refreshToken")
            val uid = refreshTokens.remove(rt) ?: throw Biz(401, "刷新令牌已失效")
            sessions.values.removeIf { it.refreshToken == rt }
            login(users.getValue(uid))
        }
        on("mall POST member/auth/logout") {
            bearer?.let { sessions.remove(it) }?.let { refreshTokens.remove(it.refreshToken) }
            true
        }
        on("mall POST member/user/delete-account") {
            val u = user
            users.remove(u.id)
            sessions.values.removeIf { it.userId == u.id }
            refreshTokens.values.removeIf { it == u.id }
            true
        }
        on("mall GET member/user/get") {
            val u = user
            mapOf(
                "id" to u.id, "nickname" to u.nickname, "mobile" to u.mobile, "sex" to 0, "point" to u.point,
                "experience" to u.experience, "brokerageEnabled" to false,
                "level" to arr("levels").lastOrNull { it.int("experience")!! <= u.experience },
            )
        }
        on("mall GET member/app-config/protocols") { seed["protocols"] }
        on("mall POST member/app-activation/report") { activationReports += body; true }
    }

    private fun memberRoutes() {
        on("mall GET member/address/list") { user.addresses.map { J.encodeToJsonElement(it) } }
        on("mall GET member/address/get") { user.addresses.find { it.id == id() }?.let { J.encodeToJsonElement(it) } }
        on("mall GET member/address/get-default") { user.addresses.find { it.defaultStatus }?.let { J.encodeToJsonElement(it) } }
        on("mall POST member/address/create") { saveAddress(user, nextId(), body).also { user.addresses += it }.id }
        on("mall PUT member/address/update") {
            val u = user
            val i = u.addresses.indexOfFirst { it.id == id() }.takeIf { it >= 0 } ?: throw Biz(1004004000, "收件地址不存在")
            u.addresses[i] = saveAddress(u, u.addresses[i].id, body)
            true
        }
        on("mall DELETE member/address/delete") {
            if (!user.addresses.removeIf { it.id == id() }) throw Biz(1004004000, "收件地址不存在")
            true
        }
        on("mall GET system/area/tree") { seed["areas"] }

        on("mall GET member/sign-in/config/list") { seed["signIn"] }
        on("mall GET member/sign-in/record/get-summary") {
            val u = user
            val today = LocalDate.now()
            val signed = today in u.signIns
            mapOf(
                "todaySignIn" to signed, "totalDay" to u.signIns.size,
                "continuousDay" to streak(u, if (signed) today else today.minusDays(1)),
            )
        }
        on("mall POST member/sign-in/record/create") {
            val u = user
            val today = LocalDate.now()
            if (today in u.signIns) throw Biz(1004010000, "今日已签到")
            u.signIns += today
            val day = streak(u, today)
            val config = arr("signIn")
            val point = (config.lastOrNull { it.int("day")!! <= day } ?: config.first()).int("point")!!
            u.point += point
            mapOf("day" to day, "point" to point, "experience" to 0)
        }

        on("mall GET promotion/banner/list") {
            arr("banners").filter { it.int("position") == q("position")?.toInt() && (q("sdkAds") == "true" || it.int("contentType") != 1) }
        }
        on("mall GET promotion/diy-template/used") { seed["diy"] }
        on("mall GET promotion/ad-policy/get") { seed["adPolicy"] }
        on("mall POST promotion/ad-event/report") { adEvents += body["events"]!!.jsonArray.map { it.jsonObject }; true }

        on("mall GET promotion/coupon-template/list") {
            val scope = q("productScope")?.toInt()
            templates.filter { scope == null || it.productScope == scope }.take(q("count")?.toInt() ?: 10)
                .map { J.encodeToJsonElement(it).jsonObject + ("canTake" to canTake(userOrNull, it)) }
        }
        on("mall POST promotion/coupon/take") {
            val u = user
            val t = templates.find { it.id == id("templateId") } ?: throw Biz(1013004000, "优惠劵模板不存在")
            if (!canTake(u, t)) throw Biz(1013005004, "领取已达上限")
            t.takeCount++
            val day = 86_400_000L
            val start = if (t.validityType == 1) t.validStartTime!! else now() + day * (t.fixedStartTerm ?: 0)
            val end = if (t.validityType == 1) t.validEndTime!! else now() + day * t.fixedEndTerm!!
            u.coupons.add(0, Coupon(nextId(), t.id, t.name, 1, t.usePrice, t.productScope, start, end, t.discountType,
                t.discountPercent, t.discountPrice, t.discountLimitPrice))
            true
        }
        on("mall GET promotion/coupon/get-unused-count") { user.coupons.count { it.status == 1 }.toLong() }
        on("mall GET promotion/coupon/page") {
            val s = q("status")?.toInt()
            page(user.coupons.filter { s == null || it.status == s }.map { J.encodeToJsonElement(it) })
        }
    }

    private fun saveAddress(u: User, id: Long, body: JsonObject): Address {
        val areaId = body.long("areaId") ?: 0
        val area = areas[areaId] ?: throw Biz(1004004001, "地区不存在")
        val name = body.str("name")?.takeIf { it.isNotBlank() } ?: throw Biz(400, "收件人不能为空")
        val default = body.bool("defaultStatus") ?: false
        if (default) u.addresses.forEach { it.defaultStatus = false }
        return Address(id, name, mobileOf(body, "mobile"), areaId, area.first, body.str("detailAddress").orEmpty(), default)
    }

    private fun streak(u: User, from: LocalDate) = generateSequence(from) { it.minusDays(1) }.takeWhile { it in u.signIns }.count()

    private fun canTake(u: User?, t: Template) = (t.totalCount < 0 || t.takeCount < t.totalCount) &&
        (u == null || t.takeLimitCount < 0 || u.coupons.count { it.templateId == t.id } < t.takeLimitCount)

    // ─── Catalog ────────────────────────────────────────────────────────────────────────────────

    private val onShelf get() = spus.values.filter { it.status == 1 }

    private fun subtree(root: Long): Set<Long> {
        val out = mutableSetOf(root)
        while (out.addAll(categories.filter { it.long("parentId") in out }.map { it.long("id")!! })) Unit
        return out
    }

    private fun catalogRoutes() {
        on("mall GET product/category/list") { categories }
        on("mall GET product/spu/page") {
            val cats = query["categoryIds"]?.map { it.toLong() }?.toSet() ?: q("categoryId")?.toLong()?.let(::subtree)
            val kw = q("keyword")
            val list = onShelf.filter { (cats == null || it.categoryId in cats) && (kw == null || kw in it.name || kw in it.introduction) }
            val sorted = when (q("sortField")) {
                "price" -> list.sortedBy { it.price }
                "salesCount" -> list.sortedBy { it.salesCount }
                else -> null
            }
            page((sorted?.let { if (q("sortAsc") == "true") it else it.reversed() } ?: list).map { it.json() })
        }
        on("mall GET product/spu/list-by-ids") {
            q("ids").orEmpty().split(',').mapNotNull { it.toLongOrNull()?.let(spus::get) }.filter { it.status == 1 }.map { it.json() }
        }
        on("mall GET product/spu/recommend-page") {
            val exclude = q("excludeIds").orEmpty().split(',').mapNotNull { it.toLongOrNull() }
            page(onShelf.filter { it.id !in exclude }.shuffled(Random(q("seed").hashCode())).map { it.json() })
        }
        on("mall GET product/spu/get-detail") {
            val spu = spus[id()] ?: throw Biz(1008005000, "商品不存在")
            if (spu.status != 1) throw Biz(1008005003, "商品已下架")
            userOrNull?.history?.run { remove(spu.id); add(0, spu.id) }
            spu.json() + mapOf(
                "description" to spu.description, "specType" to (spu.skus.size > 1),
                "skus" to spu.skus.map {
                    mapOf("id" to it.id, "properties" to it.properties, "price" to it.price, "marketPrice" to it.marketPrice,
                        "picUrl" to it.picUrl.ifBlank { spu.picUrl }, "stock" to it.stock)
                },
            )
        }
        on("mall GET product/browse-history/page") {
            page(user.history.mapNotNull(spus::get).map {
                mapOf("id" to it.id, "spuId" to it.id, "spuName" to it.name, "picUrl" to it.picUrl, "price" to it.price,
                    "salesCount" to it.salesCount, "stock" to it.stock)
            })
        }
        on("mall DELETE product/browse-history/delete") {
            user.history.removeAll(body["spuIds"]!!.jsonArray.map { it.jsonPrimitive.long })
            true
        }
        on("mall DELETE product/browse-history/clean") { user.history.clear(); true }
    }

    // ─── Cart, settlement, orders ───────────────────────────────────────────────────────────────

    private fun skuOf(id: Long?) = skus[id] ?: throw Biz(1008006000, "商品 SKU 不存在")

    private fun CartLine.json(): Map<String, Any?> {
        val spu = skuOf(sku.id).second
        return mapOf(
            "id" to id, "count" to count, "selected" to selected,
            "spu" to mapOf("id" to spu.id, "name" to spu.name, "picUrl" to spu.picUrl, "categoryId" to spu.categoryId,
                "stock" to spu.stock, "status" to spu.status),
            "sku" to mapOf("id" to sku.id, "picUrl" to sku.picUrl, "price" to sku.price, "stock" to sku.stock,
                "properties" to sku.properties),
        )
    }

    private class Line(val sku: Sku, val spu: Spu, val count: Int, val cartId: Long?)

    private inner class Priced(val lines: List<Line>, val coupon: Coupon?, val address: Address?) {
        val total = lines.sumOf { it.sku.price * it.count }
        val couponPrice = coupon?.discount(total) ?: 0
        val delivery = address?.let { if (total >= freight.int("freeOver")!!) 0 else areas[it.areaId]?.second } ?: 0
        val pay = total - couponPrice + delivery
    }

    private fun mismatch(c: Coupon, total: Int) = when {
        c.status != 1 -> "优惠券已使用或已失效"
        now() < c.validStartTime -> "优惠券未到使用时间"
        total < c.usePrice -> "满${c.usePrice / 100.0}元可用"
        else -> null
    }

    /** Prices the items (skuId, count, cartId) with the chosen coupon and address (else the default one). */
    private fun price(u: User, items: List<Triple<Long?, Int?, Long?>>, couponId: Long?, addressId: Long?): Priced {
        val lines = items.map { (skuId, count, cartId) ->
            val cart = cartId?.let { c -> u.cart.find { it.id == c } ?: throw Biz(1011002000, "购物车项不存在") }
            val (sku, spu) = skuOf(skuId ?: cart?.sku?.id)
            val n = count ?: cart?.count ?: 1
            if (spu.status != 1) throw Biz(1008005003, "商品已下架：${spu.name}")
            if (n < 1 || n > sku.stock) throw Biz(1008006004, "商品库存不足：${spu.name}")
            Line(sku, spu, n, cartId)
        }.ifEmpty { throw Biz(400, "结算商品不能为空") }
        val total = lines.sumOf { it.sku.price * it.count }
        val coupon = couponId?.let { c -> u.coupons.find { it.id == c && mismatch(it, total) == null } ?: throw Biz(1013005001, "优惠券不可用") }
        val address = addressId?.let { a -> u.addresses.find { it.id == a } ?: throw Biz(1004004000, "收件地址不存在") }
            ?: u.addresses.find { it.defaultStatus }
        return Priced(lines, coupon, address)
    }

    private fun order(u: User, id: Long) = u.orders.find { it.id == id } ?: throw Biz(1011000000, "订单不存在")

    private fun cancel(u: User, o: Order) {
        o.status = 40
        o.cancelTime = now()
        o.items.forEach { it.sku.stock += it.count }
        o.couponId?.let { c -> u.coupons.find { it.id == c }?.status = 1 }
        payOrders[o.payOrderId]?.status = 30
    }

    private fun Order.json(detail: Boolean): Map<String, Any?> = mapOf(
        "id" to id, "no" to no, "type" to 0, "status" to status, "productCount" to items.sumOf { it.count },
        "commentStatus" to commentStatus, "createTime" to createTime, "payOrderId" to payOrderId, "payPrice" to payPrice,
        "deliveryType" to 1, "items" to items.map { it.json(id) },
    ) + if (!detail) emptyMap() else mapOf(
        "userRemark" to remark, "finishTime" to receiveTime, "cancelTime" to cancelTime, "payStatus" to (payTime != null),
        "payTime" to payTime, "payExpireTime" to payExpireTime, "payChannelCode" to payChannelCode, "totalPrice" to totalPrice,
        "discountPrice" to 0, "deliveryPrice" to deliveryPrice, "adjustPrice" to 0, "couponPrice" to couponPrice,
        "pointPrice" to 0, "vipPrice" to 0, "logisticsName" to deliveryTime?.let { seed.str("expressName") },
        "logisticsNo" to deliveryTime?.let { "SF$id" }, "deliveryTime" to deliveryTime, "receiveTime" to receiveTime,
        "receiverName" to address.name, "receiverMobile" to address.mobile, "receiverAreaId" to address.areaId,
        "receiverAreaName" to address.areaName, "receiverDetailAddress" to address.detailAddress,
        "refundStatus" to 0, "refundPrice" to 0,
    )

    private fun cartAndOrderRoutes() {
        on("mall GET trade/cart/list") {
            val (valid, invalid) = user.cart.partition { skuOf(it.sku.id).second.status == 1 && it.sku.stock > 0 }
            mapOf("validList" to valid.map { it.json() }, "invalidList" to invalid.map { it.json() })
        }
        on("mall GET trade/cart/get-count") { user.cart.sumOf { it.count } }
        on("mall POST trade/cart/add") {
            val u = user
            val (sku, spu) = skuOf(body.long("skuId"))
            val line = u.cart.find { it.sku == sku }
            val count = (line?.count ?: 0) + (body.int("count")?.takeIf { it > 0 } ?: throw Biz(400, "数量不正确"))
            if (spu.status != 1) throw Biz(1008005003, "商品已下架")
            if (count > sku.stock) throw Biz(1008006004, "商品库存不足")
            (line ?: CartLine(nextId(), sku, 0).also { u.cart += it }).also { it.count = count }.id
        }
        on("mall PUT trade/cart/update-count") {
            val line = user.cart.find { it.id == id() } ?: throw Biz(1011002000, "购物车项不存在")
            val count = body.int("count") ?: 0
            if (count < 1 || count > line.sku.stock) throw Biz(1008006004, "商品库存不足")
            line.count = count
            true
        }
        on("mall PUT trade/cart/update-selected") {
            val ids = body["ids"]!!.jsonArray.map { it.jsonPrimitive.long }
            user.cart.filter { it.id in ids }.forEach { it.selected = body.bool("selected") ?: false }
            true
        }
        on("mall DELETE trade/cart/delete") {
            val ids = q("ids").orEmpty().split(',').mapNotNull { it.toLongOrNull() }
            user.cart.removeIf { it.id in ids }
            true
        }

        on("mall GET trade/order/settlement") {
            val u = user
            val items = generateSequence(0) { it + 1 }.takeWhile { i -> query.keys.any { it.startsWith("items[$i].") } }
                .map { i -> Triple(q("items[$i].skuId")?.toLong(), q("items[$i].count")?.toInt(), q("items[$i].cartId")?.toLong()) }.toList()
            val p = price(u, items, q("couponId")?.toLong(), q("addressId")?.toLong())
            mapOf(
                "type" to 0, "usePoint" to 0, "totalPoint" to u.point,
                "items" to p.lines.map {
                    mapOf("categoryId" to it.spu.categoryId, "spuId" to it.spu.id, "spuName" to it.spu.name, "skuId" to it.sku.id,
                        "price" to it.sku.price, "picUrl" to it.sku.picUrl.ifBlank { it.spu.picUrl }, "properties" to it.sku.properties,
                        "cartId" to it.cartId, "count" to it.count)
                },
                "coupons" to u.coupons.filter { it.status == 1 }.map {
                    val why = mismatch(it, p.total)
                    J.encodeToJsonElement(it).jsonObject + mapOf("match" to (why == null), "mismatchReason" to why)
                },
                "price" to mapOf("totalPrice" to p.total, "discountPrice" to 0, "deliveryPrice" to p.delivery, "couponPrice" to p.couponPrice,
                    "pointPrice" to 0, "vipPrice" to 0, "payPrice" to p.pay),
                "address" to p.address?.let { J.encodeToJsonElement(it) },
            )
        }
        on("mall POST trade/order/create") {
            val u = user
            val items = body["items"]!!.jsonArray.map { it.jsonObject.run { Triple(long("skuId"), int("count"), long("cartId")) } }
            val p = price(u, items, body.long("couponId"), body.long("addressId"))
            val address = p.address ?: throw Biz(1004004000, "收件地址不存在")
            p.lines.forEach { it.sku.stock -= it.count }
            p.coupon?.status = 2
            u.cart.removeIf { c -> p.lines.any { it.cartId == c.id } }
            val t = now()
            val orderId = nextId()
            val subject = p.lines.first().spu.name + if (p.lines.size > 1) " 等${p.lines.size}件" else ""
            val pay = PayOrder(nextId(), u.id, orderId, subject, p.pay, t, t + payExpireMs).also { payOrders[it.id] = it }
            u.orders.add(0, Order(orderId, p.lines.map { OrderItem(nextId(), it.sku, it.spu, it.count) }, p.total, p.couponPrice,
                p.delivery, p.coupon?.id, address, body.str("remark"), t, pay.id, pay.expireTime))
            mapOf("id" to orderId, "payOrderId" to pay.id)
        }
        on("mall GET trade/order/page") {
            val s = q("status")?.toInt()
            page(user.orders.filter { s == null || it.status == s }.map { it.json(false) })
        }
        on("mall GET trade/order/get-detail") { order(user, id()).json(true) }
        on("mall GET trade/order/get-count") {
            val o = user.orders
            mapOf(
                "allCount" to o.size, "unpaidCount" to o.count { it.status == 0 }, "undeliveredCount" to o.count { it.status == 10 },
                "deliveredCount" to o.count { it.status == 20 }, "uncommentedCount" to o.count { it.status == 30 && !it.commentStatus },
                "afterSaleCount" to 0,
            )
        }
        on("mall DELETE trade/order/cancel") {
            val u = user
            val o = order(u, id())
            if (o.status != 0) throw Biz(1011000010, "订单不是待付款状态，不能取消")
            cancel(u, o)
            true
        }
        on("mall PUT trade/order/receive") {
            val u = user
            val o = order(u, id())
            if (o.status != 20) throw Biz(1011000011, "订单不是待收货状态")
            o.status = 30
            o.receiveTime = now()
            u.experience += o.payPrice / 100
            true
        }
        on("mall DELETE trade/order/delete") {
            val u = user
            val o = order(u, id())
            if (o.status != 30 && o.status != 40) throw Biz(1011000012, "订单未完成或取消，不能删除")
            u.orders.remove(o)
            true
        }
        on("mall GET trade/order/get-express-track-list") {
            val o = order(user, id())
            val sent = o.deliveryTime ?: return@on emptyList<Any>()
            listOfNotNull(
                o.receiveTime?.let { mapOf("time" to it, "content" to "已签收，签收人：${o.address.name}") },
                (sent + 3_600_000).takeIf { it <= now() }?.let { mapOf("time" to it, "content" to "快件运输中，发往 ${o.address.areaName}") },
                mapOf("time" to sent, "content" to "【${seed.str("expressName")}】已揽收，运单号 SF${o.id}"),
            )
        }
        on("mall POST trade/order/item/create-comment") {
            val item = user.orders.filter { it.status == 30 }.flatMap { it.items }.find { it.id == id("orderItemId") }
                ?: throw Biz(1011000020, "订单项不存在或未完成")
            if (item.commentStatus) throw Biz(1011000021, "该商品已评价")
            item.commentStatus = true
            nextId()
        }
    }

    // ─── Pay and wallet ─────────────────────────────────────────────────────────────────────────

    private fun payRoutes() {
        on("mall GET pay/channel/get-enable-code-list") { seed["payChannels"] }
        on("mall GET pay/order/get") {
            (payOrders[id()]?.takeIf { it.userId == user.id } ?: throw Biz(1007002000, "支付订单不存在")).json()
        }
        on("mall POST pay/order/submit") {
            val u = user
            val p = payOrders[id()]?.takeIf { it.userId == u.id } ?: throw Biz(1007002000, "支付订单不存在")
            val channel = body.str("channelCode")
            if (seed["payChannels"]!!.jsonArray.none { it.jsonPrimitive.content == channel }) throw Biz(1007001004, "支付渠道未开启")
            if (p.status != 0) throw Biz(1007002001, "支付订单不是待支付状态")
            p.channelCode = channel
            if (channel == "wallet") {
                if (u.balance < p.price) throw Biz(1007007003, "钱包余额不足")
                u.balance -= p.price
                u.totalExpense += p.price
                u.transactions.add(0, mapOf("bizType" to 3, "price" to -p.price, "title" to "支付：${p.subject}", "createTime" to now()))
                p.status = 10
                p.successTime = now()
                u.orders.find { it.id == p.orderId }?.let { o ->
                    o.status = 10
                    o.payTime = p.successTime
                    o.payChannelCode = channel
                    o.items.forEach { it.spu.salesCount += it.count }
                }
                mapOf("status" to p.status)
            } else {
                // What the Alipay SDK is handed (its stand-in never answers paid).
                val biz = js(mapOf("out_trade_no" to "P${p.id}", "total_amount" to "%.2f".format(p.price / 100.0), "subject" to p.subject))
                // app_id and sign are fixed text, so a real Alipay client could not pay with this
                // order string. The pay order stays at status 0 until its order passes
                // payExpireTime and tick closes both.
                mapOf("status" to p.status, "displayMode" to "app", "displayContent" to
                    "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp=${now()}" +
                    "&biz_content=${URLEncoder.encode(biz.toString(), UTF_8)}&sign_type=RSA2&sign=stub")
            }
        }
        on("mall GET pay/wallet/get") {
            val u = user
            mapOf("balance" to u.balance, "totalExpense" to u.totalExpense, "totalRecharge" to u.totalRecharge)
        }
        on("mall GET pay/wallet-transaction/page") {
            val type = q("type")?.toInt()
            page(user.transactions.filter { type == null || (type == 1) == ((it["price"] as Int) > 0) })
        }
    }

    // ─── Diversion ──────────────────────────────────────────────────────────────────────────────

    private fun idCardValid(c: String): Boolean {
        if (!c.matches(Regex("\\d{17}[\\dX]"))) return false
        val w = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        return "10X98765432"[(0 until 17).sumOf { (c[it] - '0') * w[it] } % 11] == c[17]
    }

    private fun loanLog(a: Applicant, id: Long) = loanLogs[id]?.takeIf { it.mobile == a.mobile } ?: throw Biz(1030001000, "匹配记录不存在")

    private fun protocolPage(code: String): ByteArray {
        val p = div["protocols"]!!.jsonObject.values.flatMap { it.jsonArray }.map { it.jsonObject }.find { it.str("protocolCode") == code }
        val name = p?.str("protocolName") ?: arr("institutions", div).flatMap { arr("protocols", it) }.find { it.str("code") == code }?.str("name")
        return html(name ?: "协议", p?.str("contentBody")?.replace("{realName}", "") ?: "<p>$code</p>")
    }

    private fun offerPage(productId: Int): ByteArray {
        val p = arr("products", div).find { it.int("productId") == productId }
        return html(p?.str("productName") ?: "产品", "<p>${p?.str("productDesc").orEmpty()}</p>")
    }

    private fun diversionRoutes() {
        on("diversion POST member/auth/phone-only-login") {
            val mobile = mobileOf(body, "mobile")
            applicants.getOrPut(mobile) { Applicant(nextId(), mobile) }
            mapOf("accessToken" to token().also { divTokens[it] = mobile })
        }
        on("diversion POST member/auth/submit") {
            val a = applicant
            val card = body.str("idCard").orEmpty().uppercase()
            if (!card.matches(Regex("\\d{17}[\\dX]"))) throw Biz(400, "身份证号格式不正确")
            a.realName = body.str("realName")?.takeIf { it.isNotBlank() } ?: throw Biz(400, "姓名不能为空")
            a.idCard = card
            mapOf("authId" to a.id, "completed" to (a.clue != null))
        }
        // The verdict is worked out here alone, with no outside check. Any of these gives "0": an
        // unparsable birth date, a bad checksum, a different ID number from submit, or a phoneName
        // other than the submitted realName. An age outside seed.json's ageRange gives "2", and
        // anything else gives "1".
        on("diversion POST diversion/risk-check/app") {
            val a = applicant
            val card = body.str("idCardNo").orEmpty().uppercase()
            val birth = runCatching { LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
            val range = div["ageRange"]!!.jsonArray.map { it.jsonPrimitive.content.toInt() }
            a.risk = when {
                birth == null || !idCardValid(card) || card != a.idCard || body.str("phoneName") != a.realName -> "0"
                Period.between(birth, LocalDate.now()).years !in range[0]..range[1] -> "2"
                else -> "1"
            }
            mapOf("result" to a.risk)
        }
        on("diversion POST member/auth/submit-clue-info") { applicant.clue = body; true }
        on("diversion POST diversion/loan/check/app") {
            val a = applicant
            when (a.risk) {
                "2" -> return@on null // still in manual review
                "1" -> Unit
                else -> throw Biz(1030000000, "请先通过实名认证")
            }
            val zhima = a.clue?.int("zhimaCredit") ?: 0
            val log = LoanLog(nextId(), a.mobile, arr("institutions", div).filter { (it.int("minZhima") ?: 0) <= zhima })
            loanLogs[log.id] = log
            mapOf(
                "requestLogId" to log.id, "surname" to a.realName!!.take(1), "gender" to if ((a.idCard!![16] - '0') % 2 == 1) 1 else 2,
                "matchedCount" to log.matched.size,
                "matchedItems" to log.matched.map {
                    mapOf(
                        "taskId" to log.id * 10 + it.long("id")!!, "productId" to it.long("id"), "isInstitutionTask" to true,
                        "displayOrgName" to it.str("orgName"), "displayCompanyName" to it.str("companyName"),
                        "displayLogo" to it.str("logo"), "estimatedQuota" to it.int("quota")?.toDouble(),
                        "supportPeriods" to it.str("periods"), "dailyRate" to it.str("dailyRate"),
                        "handlerProtocols" to arr("protocols", it).map { p ->
                            mapOf("name" to p.str("name"), "url" to "${diversionBaseUrl}diversion/terminal-protocol/view/${p.str("code")}")
                        },
                    )
                },
            )
        }
        on("diversion POST diversion/loan/submit-matched") {
            val log = loanLog(applicant, id("requestLogId"))
            val count = if (log.triggered) 0 else log.matched.size
            log.triggered = true
            mapOf("triggeredCount" to count)
        }
        on("diversion POST diversion/loan/sign-protocol") { loanLog(applicant, id("requestLogId")).signed = true; true }
        on("diversion GET diversion/terminal-protocol/runtime") {
            val a = applicant
            val items = div["protocols"]!!.jsonObject[q("positionCode")]?.jsonArray?.map { it.jsonObject }.orEmpty()
            mapOf(
                "terminalType" to q("terminalType"), "positionCode" to q("positionCode"),
                "items" to items.map { it + ("contentBody" to js(it.str("contentBody")?.replace("{realName}", a.realName.orEmpty()))) },
            )
        }
        on("diversion GET diversion/loan/products/app") { applicant; div["products"] }
        on("diversion POST diversion/loan/uv-click") {
            applicant
            val id = body.int("productId")
            if (arr("products", div).none { it.int("productId") == id }) throw Biz(1030002000, "产品不存在")
            "${origin}/h5/offer/$id?visitorId=${URLEncoder.encode(body.str("visitorId").orEmpty(), UTF_8)}"
        }
    }

}

/** Runs the stand-in alone: `main [port]` prints the two base URLs and serves until stopped. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 0).start()
    println("mall API:      ${server.mallBaseUrl}")
    println("diversion API: ${server.diversionBaseUrl}")
}
