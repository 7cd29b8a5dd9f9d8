/*
 * Holds one product record decoded with kotlinx.serialization; each field is nullable and defaults
 * to null, so missing keys decode as null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer matches JSON keys to property names exactly.
 */
@Serializable
data class ProductSpuDto(
    val id: Long? = null,
    val name: String? = null,
    val introduction: String? = null,
    val categoryId: Long? = null,
    val picUrl: String? = null,
    val sliderPicUrls: List<String>? = null,
    val price: Int? = null,
    val marketPrice: Int? = null,
    val vipPrice: Int? = null,
    val salesCount: Int? = null,
    val stock: Int? = null,
)
