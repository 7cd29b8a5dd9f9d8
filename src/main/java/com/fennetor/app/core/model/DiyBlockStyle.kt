/*
 * Holds one block's look: optional background fields that stay null when unset, plus margin,
 * padding and per-corner radius values, each an integer defaulting to zero.
 */
package com.fennetor.app.core.model

data class DiyBlockStyle(
    val bgType: String? = null,
    val bgColor: String? = null,
    val bgImg: String? = null,
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
    val marginLeft: Int = 0,
    val marginRight: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingLeft: Int = 0,
    val paddingRight: Int = 0,
    val borderTopLeftRadius: Int = 0,
    val borderTopRightRadius: Int = 0,
    val borderBottomLeftRadius: Int = 0,
    val borderBottomRightRadius: Int = 0,
)
