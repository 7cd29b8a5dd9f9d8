/*
 * Serializable record whose fields are all nullable and default to null, so decoding still
 * succeeds when any field is missing from the input.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BrowseHistoryDto(
    val id: Long? = null,
    val spuId: Long? = null,
    val spuName: String? = null,
    val picUrl: String? = null,
    val price: Int? = null,
    val salesCount: Int? = null,
    val stock: Int? = null,
)
