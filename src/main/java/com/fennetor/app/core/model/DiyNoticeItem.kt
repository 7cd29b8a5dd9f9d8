/*
 * One text and url entry for a DiyNoticeBar; both default to empty strings.
 */
package com.fennetor.app.core.model

data class DiyNoticeItem(
    val text: String = "",
    val url: String = ""
)
