package com.fennetor.app.feature.order

/** 单个订单项的评价草稿。 */
data class CommentDraft(
    val orderItemId: Long,
    val spuName: String,
    val picUrl: String?,
    val specText: String,
    val price: Int,
    val count: Int,
    val descriptionScores: Int = 5,
    val benefitScores: Int = 5,
    val content: String = "",
    val anonymous: Boolean = false,
)
