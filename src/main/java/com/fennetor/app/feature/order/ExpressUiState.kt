/*
 * Holds the express tracking screen's state. It starts in loading, then carries the goods image,
 * logistics number and name, and tracks, or an error.
 */
package com.fennetor.app.feature.order

import com.fennetor.app.core.model.ExpressTrack

data class ExpressUiState(
    val loading: Boolean = true,
    val goodsImage: String? = null,
    val logisticsNo: String? = null,
    val logisticsName: String? = null,
    val tracks: List<ExpressTrack> = emptyList(),
    val error: String? = null,
)
