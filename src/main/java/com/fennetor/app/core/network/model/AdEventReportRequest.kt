/*
 * Wraps a list of ad events as one serializable report.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class AdEventReportRequest(
    val events: List<AdEventDto>,
)
