/*
 * Immutable state for one screen: identity fields and consent, job details (job option, city,
 * qualification option indexes, province list for the city sheet), and the matched institution,
 * auth protocols and offers, each with its own busy flag.
 */
package com.fennetor.app.feature.youxiang

import com.fennetor.app.core.model.CityProvince
import com.fennetor.app.core.model.Institution
import com.fennetor.app.core.model.ProtocolItem
import com.fennetor.app.core.model.YcOffer

/**
 * Defaults describe an empty form with nothing loading. As a data class it is changed through
 * copy, and cityText is derived on each read, so a whitespace-only city also shows the
 * placeholder.
 */
data class YcUiState(
    val name: String = "",
    val idCard: String = "",
    val agree: Boolean = false,
    val checking: Boolean = false,
    // —— 岗位基本情况 ——
    /** 岗位选项下标：-1 未选 */
    val jobIndex: Int = -1,
    /** 工作城市 */
    val city: String = "",
    /** 已达成履职资质：选项下标集合 */
    val quals: Set<Int> = emptySet(),
    /** 城市选择弹窗开关 */
    val citySheetOpen: Boolean = false,
    val provinces: List<CityProvince> = emptyList(),
    /** 提交岗位基础信息中 */
    val profileSubmitting: Boolean = false,
    /** 提交申请岗位中 */
    val applySubmitting: Boolean = false,
    val openingOffer: Boolean = false,
    val matched: Boolean = false,
    /** 已匹配的机构信息 */
    val institution: Institution? = null,
    val honorific: String = "尊敬的用户",
    val authTab: Int = 0,
    val authProtocols: List<ProtocolItem> = emptyList(),
    val authLoading: Boolean = false,
    /** 授信 offer 列表 */
    val offers: List<YcOffer> = emptyList(),
    val offersLoading: Boolean = false,
) {
    /** 城市未选时展示的占位文案（有选择时就是 city 本身） */
    val cityText: String get() = city.ifBlank { "请选择" }
}
