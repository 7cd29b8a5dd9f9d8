package com.fennetor.app.core.model

/** 后端返回的 banner 字段 */
data class Banner(
    val id: Long,
    val title: String,
    val subtitle: String,
    val ctaText: String,
    val bgColorStart: String,
    val bgColorEnd: String,
    val iconText: String,
    val url: String,
    val picUrl: String,
    /** 1 为 SDK 广告，其余为普通 banner */
    val contentType: Int = 0,
    /** contentType=1 时的广告位 ID */
    val adCodeId: String = ""
) {
    /**
     * Only exactly 1 counts as an ad. The default 0 and any other value are ordinary banners.
     */
    val isSdkAd: Boolean get() = contentType == 1
    /**
     * A blank iconText falls back to the first character of title. If both are empty, the result
     * is "".
     */
    val iconChar: String get() = iconText.ifBlank { title.take(1) }
}
