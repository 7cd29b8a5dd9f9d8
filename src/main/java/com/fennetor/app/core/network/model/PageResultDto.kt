/*
 * Generic serializable page of results; an absent list decodes as empty and an absent total as
 * null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PageResultDto<T>(
    val list: List<T> = emptyList(),
    val total: Long? = null,
)
