/*
 * Serializable holder of one spuIds list; kotlinx.serialization generates its serializer from the
 * constructor property.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BrowseHistoryDeleteRequest(
    val spuIds: List<Long>,
)
