/*
 * Serializable record of an item's id, name, picture URL, category, stock and status.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class CartSpuDto(
    val id: Long? = null,
    val name: String? = null,
    val picUrl: String? = null,
    val categoryId: Long? = null,
    val stock: Int? = null,
    val status: Int? = null,
)
