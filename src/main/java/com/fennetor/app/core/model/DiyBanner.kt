/*
 * Banner entry where every property has a default: type is "img" and the rest are empty.
 */
package com.fennetor.app.core.model

data class DiyBanner(
    val type: String = "img",
    val imgUrl: String = "",
    val videoUrl: String = "",
    val url: String = ""
)
