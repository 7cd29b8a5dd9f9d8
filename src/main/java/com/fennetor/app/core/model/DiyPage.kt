/*
 * A page holding its ordered DiyComponent list, plus a background color and image that stay null
 * when unset.
 */
package com.fennetor.app.core.model

data class DiyPage(
    val backgroundColor: String? = null,
    val backgroundImage: String? = null,
    val components: List<DiyComponent> = emptyList()
)
