package com.fennetor.app.core.model

/** 浏览历史 */
data class BrowseHistory(
    val spuId: Long,
    val name: String,
    val picUrl: String? = null,
    val price: Int = 0,
    val salesCount: Int = 0
)
