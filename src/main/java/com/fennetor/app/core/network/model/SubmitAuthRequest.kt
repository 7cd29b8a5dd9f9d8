/*
 * Carries a name, ID card number and optional profile answers as one serializable request.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Only realName and idCard must be supplied; every other field defaults to null when left out.
 */
@Serializable
data class SubmitAuthRequest(
    val realName: String,
    val idCard: String,
    val birthday: String? = null,
    val city: String? = null,
    val profession: Int? = null,
    val house: Int? = null,
    val car: Int? = null,
    val socialSecurity: Int? = null,
    val accumulationFund: Int? = null,
    val zhimaCredit: Int? = null,
    val overdue: Int? = null,
    val idCardAddress: String? = null
)
