/*
 * Serializable comment on one order item with an anonymity flag and two integer scores; picUrls
 * may be omitted and defaults to an empty list, while every other field is required.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderItemCommentRequest(
    val anonymous: Boolean,
    val orderItemId: Long,
    val descriptionScores: Int,
    val benefitScores: Int,
    val content: String,
    val picUrls: List<String> = emptyList(),
)
