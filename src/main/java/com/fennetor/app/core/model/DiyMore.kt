/*
 * Immutable link settings, hidden by default, with type "all" and an empty url.
 */
package com.fennetor.app.core.model

data class DiyMore(
    val show: Boolean = false,
    val type: String = "all",
    val text: String = "查看全部",
    val url: String = ""
)
