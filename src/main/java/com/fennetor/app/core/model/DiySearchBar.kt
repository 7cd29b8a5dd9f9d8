package com.fennetor.app.core.model

/** 搜索框：高度/圆角/占位符/位置/搜索框底色/文字色/扫码图标 */
data class DiySearchBar(
    override val style: DiyBlockStyle,
    val height: Int = 32,
    val borderRadius: Int = 18,
    val placeholder: String = "\u641c\u7d22\u5546\u54c1",
    val placeholderPosition: String = "left",
    val backgroundColor: String = "#f2f3f5",  // 搜索框背景色
    val textColor: String = "#969799",        // 文字色
    val showScan: Boolean = false             // 是否显示扫码图标
) : DiyComponent
