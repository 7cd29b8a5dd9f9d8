package com.fennetor.app.core.model

/** 解析后的 DIY 模板：首页页面 + 我的页面 + 底部 tab */
data class DiyTemplate(
    val id: Long = 0,
    val name: String = "",
    val tabBar: DiyTabBar? = null, // DIY 底部 tab 设计
    val home: DiyPage = DiyPage(), // 首页
    val user: DiyPage = DiyPage()  // 我的页
)
