/*
 * Serializable product category; every field defaults to null, so missing JSON keys still decode.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductCategoryDto(
    val id: Long? = null,
    val parentId: Long? = null,
    val name: String? = null,
    val picUrl: String? = null
)
