/*
 * Holds an optional city plus optional integer-coded profile fields as kotlinx-serializable data.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so callers can set any subset.
 */
@Serializable
data class SubmitClueInfoRequest(
    val city: String? = null,
    val profession: Int? = null,
    val house: Int? = null,
    val car: Int? = null,
    val socialSecurity: Int? = null,
    val accumulationFund: Int? = null,
    val zhimaCredit: Int? = null,
    val overdue: Int? = null
)
