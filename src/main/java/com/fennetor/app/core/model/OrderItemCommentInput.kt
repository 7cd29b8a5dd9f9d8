package com.fennetor.app.core.model

/**
 * 订单项评价入参。
 */
data class OrderItemCommentInput(
    val orderItemId: Long,
    /** 描述匹配分 */
    val descriptionScores: Int,
    /** 服务态度分 */
    val benefitScores: Int,
    val content: String,
    val anonymous: Boolean = false,
    val picUrls: List<String> = emptyList(),
)
