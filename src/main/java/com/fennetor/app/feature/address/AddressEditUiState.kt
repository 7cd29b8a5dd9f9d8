package com.fennetor.app.feature.address

import com.fennetor.app.core.model.AreaNode

/**
 * Defaults describe an empty form: areaId 0 counts as no area chosen, so canSave stays false until
 * a positive id is set.
 */
data class AddressEditUiState(
    val loading: Boolean = false,
    val saving: Boolean = false,
    val isEdit: Boolean = false,
    val name: String = "",
    val mobile: String = "",
    val areaId: Long = 0L,
    val areaName: String = "",
    val detailAddress: String = "",
    val defaultStatus: Boolean = false,
    val areaTree: List<AreaNode> = emptyList(),
) {
    // Saving needs a name, an 11-digit mobile number, a chosen area and a detail address,
    // and is blocked while loading or already saving.
    val canSave: Boolean
        get() = name.isNotBlank() && mobile.length == 11 && areaId > 0 &&
            detailAddress.isNotBlank() && !saving && !loading
}
