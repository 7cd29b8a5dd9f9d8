package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.Address
import com.fennetor.app.core.network.model.AddressDto

/**
 * An entry without an id maps to null so callers can drop it. Other missing fields become empty, 0
 * or false.
 */
internal fun AddressDto.toModel(): Address? {
    val resolvedId = id ?: return null
    return Address(
        id = resolvedId,
        name = name.orEmpty(),
        mobile = mobile.orEmpty(),
        areaId = areaId ?: 0L,
        areaName = areaName.orEmpty(),
        detailAddress = detailAddress.orEmpty(),
        defaultStatus = defaultStatus ?: false,
    )
}
