package com.fennetor.app.core.data.repository

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/** 取字段：缺失或 `JSON null` 都归一为 Kotlin `null`，方便 `?:` 兜底。 */
private fun JsonObject.field(key: String): JsonElement? = this[key]?.takeUnless { it is JsonNull }

/** 取 [JsonPrimitive] 的字符串内容。字段缺失或不是基本类型 → `null`。 */
internal fun JsonObject.str(key: String): String? =
    (field(key) as? JsonPrimitive)?.content

/** 取数值字段（兼容 `3` / `3.5` / `"3"`），无法解析 → [default]。 */
internal fun JsonObject.int(key: String, default: Int): Int {
    val p = field(key) as? JsonPrimitive ?: return default
    // Integer text such as "3" parses directly. Otherwise the value truncates toward zero, so
    // "3.5" gives 3 and "-2.7" gives -2. Out-of-range numbers clamp to Int bounds.
    return p.intOrNull ?: p.content.toDoubleOrNull()?.toInt() ?: default
}

/** 取布尔字段（兼容 `true` / `"true"`），无法解析 → [default]。 */
internal fun JsonObject.bool(key: String, default: Boolean): Boolean {
    val p = field(key) as? JsonPrimitive ?: return default
    // Only boolean literals parse. Numbers such as 1 or 0 fall back to the default.
    return p.booleanOrNull ?: default
}

/** 取子对象。 */
internal fun JsonObject.obj(key: String): JsonObject? = field(key) as? JsonObject

/** 取数组。 */
internal fun JsonObject.arr(key: String): JsonArray? = field(key) as? JsonArray

/** 取数组中的 [JsonObject] 元素；混进非对象元素会被静默丢弃。 */
internal fun JsonArray?.objects(): List<JsonObject> =
    this?.toList()?.mapNotNull { it as? JsonObject }.orEmpty()
