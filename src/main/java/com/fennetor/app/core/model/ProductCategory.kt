/*
 * Serializable category record; when decoded, missing parentId, name or picUrl fall back to their
 * defaults.
 */
package com.fennetor.app.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductCategory(
    val id: Long,
    val parentId: Long = 0,
    val name: String = "",
    val picUrl: String? = null,
)
