/*
 * Immutable member tier record; every field except id defaults to empty, zero or null.
 */
package com.fennetor.app.core.model

data class MemberLevel(
    val id: Long,
    val name: String = "",
    val level: Int = 0,
    val icon: String? = null,
)
