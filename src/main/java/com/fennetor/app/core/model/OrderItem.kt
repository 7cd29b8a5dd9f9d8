package com.fennetor.app.core.model

/**
 * 订单项。
 */
data class OrderItem(
    val id: Long,
    val spuId: Long = 0,
    val spuName: String = "",
    val skuId: Long = 0,
    val properties: List<ProductProperty> = emptyList(),
    val picUrl: String? = null,
    val count: Int = 0,
    /** 原价 */
    val price: Int = 0,
    /** 实付 */
    val payPrice: Int = 0,
    /** 是否已评论 */
    val commentStatus: Boolean = false,
    /** 售后状态 */
    val afterSaleStatus: Int? = null,
) {
    /** 将属性拼成多重规格展示文本，跳过空值与“默认” */
    val specText: String
        get() = properties.filter { it.valueName.isNotBlank() && it.valueName != "默认" }.joinToString(" / ") { it.valueName }
}
