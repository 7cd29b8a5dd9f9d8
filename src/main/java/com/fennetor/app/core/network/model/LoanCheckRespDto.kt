/*
 * Holds a loan-check response decoded with kotlinx.serialization.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON that omits any key still decodes.
 */
@Serializable
data class LoanCheckRespDto(
    val requestLogId: Long?       = null,
    val surname:      String?     = null,
    val gender:       Int?        = null,
    val matchedCount: Int?        = null,
    val matchedItems: List<MatchedItemDto>? = null,
)
