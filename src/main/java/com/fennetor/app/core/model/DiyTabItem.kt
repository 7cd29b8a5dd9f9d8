package com.fennetor.app.core.model

/** tabbar 项（text/url/iconUrl/activeIconUrl） */
data class DiyTabItem(
    val text: String = "",
    val url: String = "",
    val iconUrl: String = "",
    val activeIconUrl: String = ""
)
