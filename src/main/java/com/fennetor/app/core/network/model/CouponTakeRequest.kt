/*
 * Serializable request body whose only field is a templateId, encoded by kotlinx.serialization.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponTakeRequest(
    val templateId: Long
)
