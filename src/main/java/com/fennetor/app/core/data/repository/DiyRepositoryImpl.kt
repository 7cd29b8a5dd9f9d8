/*
 * Fetches the template currently in use through DiyApi on the IO dispatcher and turns its loosely
 * typed JSON into DIY UI models, wrapped in a Result. Control runs from getUsedTemplate into
 * parseTabBar and parsePage, and each page component is picked by its id in toComponent, with
 * parseStyle and parseMenuItems filling shared parts. Every JSON read goes through the lenient
 * extension helpers at the end, which turn missing, JSON null or mistyped fields into null or a
 * default given by the caller. Most bad config therefore yields defaults rather than a failure,
 * and the class keeps no state between calls.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.DiyBanner
import com.fennetor.app.core.model.DiyBlockStyle
import com.fennetor.app.core.model.DiyCarousel
import com.fennetor.app.core.model.DiyComponent
import com.fennetor.app.core.model.DiyMenuGroup
import com.fennetor.app.core.model.DiyMenuItem
import com.fennetor.app.core.model.DiyMore
import com.fennetor.app.core.model.DiyNoticeBar
import com.fennetor.app.core.model.DiyNoticeItem
import com.fennetor.app.core.model.DiyPage
import com.fennetor.app.core.model.DiyProductList
import com.fennetor.app.core.model.DiySearchBar
import com.fennetor.app.core.model.DiyTabBar
import com.fennetor.app.core.model.DiyTabItem
import com.fennetor.app.core.model.DiyTemplate
import com.fennetor.app.core.model.DiyTitleBar
import com.fennetor.app.core.model.DiyUnknown
import com.fennetor.app.core.model.DiyUserCard
import com.fennetor.app.core.model.DiyUserCoupon
import com.fennetor.app.core.model.DiyUserOrder
import com.fennetor.app.core.model.DiyUserWallet
import com.fennetor.app.core.network.api.DiyApi
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.DiyComponentDto
import com.fennetor.app.core.network.model.DiyPageDto
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * DIY 装修仓储实现：拉取已使用模板并解析为强类型 UI 模型。
 */
class DiyRepositoryImpl @Inject constructor(
    private val diyApi: DiyApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : DiyRepository {

    /**
     * The network call and all parsing run on the injected IO dispatcher, so callers may invoke
     * this from the main thread.
     */
    override suspend fun getUsedTemplate(): Result<DiyTemplate> = withContext(ioDispatcher) {
        // Any exception thrown below, whether from the API or from parsing, becomes Result.failure
        // instead of reaching the caller.
        runCatching {
            // A null payload is turned into an ApiException here, so callers see a failure instead
            // of an empty template.
            val dto = diyApi.usedTemplate().dataOrThrow()
                ?: throw ApiException(null, "装修模板不存在")
            // A missing id becomes 0 and a missing name becomes empty, while the tab bar stays
            // null unless property holds a "tabBar" object.
            DiyTemplate(
                id = dto.id ?: 0,
                name = dto.name.orEmpty(),
                tabBar = parseTabBar(dto.property?.obj("tabBar")),
                home = parsePage(dto.home),
                user = parsePage(dto.user),
            )
        }
    }

    /**
     * Turns one page DTO into a DiyPage; a missing page gives DiyPage() with its own defaults.
     */
    private fun parsePage(dto: DiyPageDto?): DiyPage {
        if (dto == null) return DiyPage()
        // The page config may be absent, in which case both background fields end up null while
        // components are still parsed.
        val page = dto.page
        // A blank backgroundImage such as "  " is stored as null, so a null check is enough to
        // tell whether an image exists. Components keep the server's order.
        return DiyPage(
            backgroundColor = page?.str("backgroundColor"),
            backgroundImage = page?.str("backgroundImage")?.takeIf { it.isNotBlank() },
            components = dto.components.map { it.toComponent() },
        )
    }

    /**
     * Maps one component DTO to its typed model by matching id exactly (case-sensitive); any
     * unlisted id becomes DiyUnknown, which keeps the raw id.
     */
    private fun DiyComponentDto.toComponent(): DiyComponent {
        // An empty object stands in for a missing property, so every lookup below falls back to
        // its default instead of needing a null branch.
        val p = property ?: JsonObject(emptyMap())
        // The style is parsed once and given to whichever model the id selects, so all component
        // types share the same spacing and background rules.
        val style = parseStyle(p.obj("style"))
        // Menu example: MenuList with no row or column gives row 1 and column 5, while MenuGrid
        // with "column": 3 gives row 2 and column 3. In ProductList, spuIds keeps elements whose
        // content reads as a Long, so both 12 and "12" give 12 and "abc" is dropped, but a nested
        // array or object element throws and fails the whole template.
        return when (id) {
            "TitleBar" -> DiyTitleBar(
                style = style,
                title = p.str("title").orEmpty(),
                description = p.str("description").orEmpty(),
                titleColor = p.str("titleColor") ?: "#222222",
                descriptionColor = p.str("descriptionColor") ?: "#999999",
                titleSize = p.int("titleSize", 17),
                descriptionSize = p.int("descriptionSize", 12),
                titleWeight = p.int("titleWeight", 600),
                textAlign = p.str("textAlign") ?: "left",
                height = p.int("height", 48),
                more = p.obj("more")?.let {
                    // DiyMore is built only when "more" is an object; then show defaults to false,
                    // so the link stays hidden unless enabled.
                    DiyMore(
                        show = it.bool("show", false),
                        type = it.str("type") ?: "all",
                        text = it.str("text") ?: "查看全部",
                        url = it.str("url").orEmpty(),
                    )
                },
            )

            "SearchBar" -> DiySearchBar(
                style = style,
                height = p.int("height", 32),
                borderRadius = p.int("borderRadius", 18),
                placeholder = p.str("placeholder") ?: "搜索商品",
                placeholderPosition = p.str("placeholderPosition") ?: "left",
                backgroundColor = p.str("backgroundColor") ?: "#f2f3f5",
                textColor = p.str("textColor") ?: "#969799",
                showScan = p.bool("showScan", false),
            )

            // MenuGrid uses a fixed layout and row count; the other menus read them from the config
            "MenuGrid", "MenuList", "MenuSwiper" -> DiyMenuGroup(
                style = style,
                layout = if (id == "MenuGrid") "iconText" else p.str("layout") ?: "iconText",
                row = if (id == "MenuGrid") 2 else p.int("row", 1),
                column = p.int("column", if (id == "MenuGrid") 4 else 5),
                grid = id == "MenuGrid",
                list = parseMenuItems(p.arr("list")),
            )

            "Carousel" -> DiyCarousel(
                style = style,
                type = p.str("type") ?: "default",
                indicator = p.str("indicator") ?: "dot",
                autoplay = p.bool("autoplay", true),
                interval = p.int("interval", 4),
                height = p.int("height", 160),
                items = p.arr("items").objects().map { e ->
                    DiyBanner(
                        type = e.str("type") ?: "img",
                        imgUrl = e.str("imgUrl").orEmpty(),
                        videoUrl = e.str("videoUrl").orEmpty(),
                        url = e.str("url").orEmpty(),
                    )
                },
            )

            "UserCard" -> DiyUserCard(style)
            "UserOrder" -> DiyUserOrder(style)
            "UserWallet" -> DiyUserWallet(style)
            "UserCoupon" -> DiyUserCoupon(style)
            "NoticeBar" -> DiyNoticeBar(
                style = style,
                iconUrl = p.str("iconUrl").orEmpty(),
                contents = p.arr("contents").objects().map { e ->
                    DiyNoticeItem(text = e.str("text").orEmpty(), url = e.str("url").orEmpty())
                },
                backgroundColor = p.str("backgroundColor") ?: "#ffffff",
                textColor = p.str("textColor") ?: "#666666",
            )

            "ProductList" -> DiyProductList(
                style = style,
                layoutType = p.str("layoutType") ?: "twoCol",
                spuIds = p.arr("spuIds")?.mapNotNull { it.jsonPrimitive.longOrNull }
                    ?: emptyList(),
                space = p.int("space", 8),
                nameColor = p.obj("fields")?.obj("name")?.str("color") ?: "#222222",
                priceColor = p.obj("fields")?.obj("price")?.str("color") ?: "#ff3000",
                showName = p.obj("fields")?.obj("name")?.bool("show", true) ?: true,
                showPrice = p.obj("fields")?.obj("price")?.bool("show", true) ?: true,
                borderRadiusTop = p.int("borderRadiusTop", 8),
                borderRadiusBottom = p.int("borderRadiusBottom", 8),
            )

            else -> DiyUnknown(style, id)
        }
    }

    /**
     * A missing or mistyped "list" gives an empty menu, and non-object entries are skipped, so
     * item count may be lower than the array length.
     */
    private fun parseMenuItems(arr: JsonArray?): List<DiyMenuItem> {
        return arr.objects().map { e ->
            DiyMenuItem(
                iconUrl = e.str("iconUrl").orEmpty(),
                title = e.str("title").orEmpty(),
                titleColor = e.str("titleColor") ?: "#333333",
                subtitle = e.str("subtitle").orEmpty(),
                subtitleColor = e.str("subtitleColor") ?: "#bbbbbb",
                url = e.str("url").orEmpty(),
            )
        }
    }

    /**
     * Returns null rather than a default bar when the template has no "tabBar" object, so callers
     * can tell there is no tab bar.
     */
    private fun parseTabBar(json: JsonObject?): DiyTabBar? {
        if (json == null) return null
        // Colours come from a nested "style" object, while theme and items sit at the top level; a
        // missing style only affects the colours.
        val style = json.obj("style")
        return DiyTabBar(
            theme = json.str("theme") ?: "red",
            color = style?.str("color") ?: "#282828",
            activeColor = style?.str("activeColor") ?: "#fc4141",
            bgColor = style?.str("bgColor") ?: "#ffffff",
            items = json.arr("items").objects().map { e ->
                DiyTabItem(
                    text = e.str("text").orEmpty(),
                    url = e.str("url").orEmpty(),
                    iconUrl = e.str("iconUrl").orEmpty(),
                    activeIconUrl = e.str("activeIconUrl").orEmpty(),
                )
            },
        )
    }

    /**
     * Every margin, padding and corner radius defaults to 0, so a component with no "style" object
     * is drawn with no spacing or rounding.
     */
    private fun parseStyle(json: JsonObject?): DiyBlockStyle {
        if (json == null) return DiyBlockStyle()
        // bgType and bgColor stay null when absent, and a blank bgImg is turned into null,
        // matching the page background rule.
        return DiyBlockStyle(
            bgType = json.str("bgType"),
            bgColor = json.str("bgColor"),
            bgImg = json.str("bgImg")?.takeIf { it.isNotBlank() },
            marginTop = json.int("marginTop", 0),
            marginBottom = json.int("marginBottom", 0),
            marginLeft = json.int("marginLeft", 0),
            marginRight = json.int("marginRight", 0),
            paddingTop = json.int("paddingTop", 0),
            paddingBottom = json.int("paddingBottom", 0),
            paddingLeft = json.int("paddingLeft", 0),
            paddingRight = json.int("paddingRight", 0),
            borderTopLeftRadius = json.int("borderTopLeftRadius", 0),
            borderTopRightRadius = json.int("borderTopRightRadius", 0),
            borderBottomLeftRadius = json.int("borderBottomLeftRadius", 0),
            borderBottomRightRadius = json.int("borderBottomRightRadius", 0),
        )
    }
}

/** 取字段：缺失或 `JSON null` 都归一为 Kotlin `null`，方便 `?:` 兜底。 */
private fun JsonObject.field(key: String): JsonElement? = this[key]?.takeUnless { it is JsonNull }

/** 取 [JsonPrimitive] 的字符串内容。字段缺失或不是基本类型 → `null`。 */
internal fun JsonObject.str(key: String): String? =
    (field(key) as? JsonPrimitive)?.content

/** 取数值字段（兼容 `3` / `3.5` / `"3"`），无法解析 → [default]。 */
internal fun JsonObject.int(key: String, default: Int): Int {
    // Objects, arrays, JSON null and absent keys all return the default here.
    val p = field(key) as? JsonPrimitive ?: return default
    // An integer literal is read directly; otherwise the content is parsed as a double and
    // truncated toward zero, so 3.5 or "3.5" gives 3, "-2.7" gives -2, "3000000000" is clamped to
    // Int.MAX_VALUE, and "abc" gives the default.
    return p.intOrNull ?: p.content.toDoubleOrNull()?.toInt() ?: default
}

/** 取布尔字段（兼容 `true` / `"true"`），无法解析 → [default]。 */
internal fun JsonObject.bool(key: String, default: Boolean): Boolean {
    // Non-primitive or absent values return the default before any parsing is tried.
    val p = field(key) as? JsonPrimitive ?: return default
    // Only the exact text true or false is accepted, whether quoted or not; values such as 1 or
    // "True" fall back to the default.
    return p.booleanOrNull ?: default
}

/** 取子对象。 */
internal fun JsonObject.obj(key: String): JsonObject? = field(key) as? JsonObject

/** 取数组。 */
internal fun JsonObject.arr(key: String): JsonArray? = field(key) as? JsonArray

/** 取数组中的 [JsonObject] 元素；混进非对象元素会被静默丢弃。 */
internal fun JsonArray?.objects(): List<JsonObject> =
    this?.toList()?.mapNotNull { it as? JsonObject }.orEmpty()
