package com.fennetor.app.core.model

/** tabbar 区域 */
data class DiyTabBar(
    val theme: String = "red",
    val color: String = "#282828",
    val activeColor: String = "#fc4141",
    val bgColor: String = "#ffffff",
    val items: List<DiyTabItem> = emptyList()
)
