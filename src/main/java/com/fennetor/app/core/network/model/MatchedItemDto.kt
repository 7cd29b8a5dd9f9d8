/*
 * Carries one matched entry, with task, product, display and quota fields plus nested handler
 * protocols, decoded from JSON by kotlinx.serialization.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing JSON key decodes as null rather than failing;
 * supportPeriods and dailyRate stay raw strings with no numeric parsing here.
 */
@Serializable
data class MatchedItemDto(
    val taskId: Long? = null,
    val productId: Long? = null,
    val isInstitutionTask: Boolean? = null,
    val displayOrgName: String? = null,
    val displayCompanyName: String? = null,
    val displayLogo: String? = null,
    val estimatedQuota: Double? = null,
    val supportPeriods: String? = null,
    val dailyRate: String? = null,
    val handlerProtocols: List<HandlerProtocolDto>? = null
)
