/*
 * Describes a product detail payload decoded by kotlinx.serialization; each field is nullable and
 * defaults to null, so a key missing from the payload leaves that field null instead of failing
 * decoding.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * The nested skus list is decoded with ProductSkuDto's own generated serializer.
 */
@Serializable
data class ProductSpuDetailDto(
    val id: Long? = null,
    val name: String? = null,
    val introduction: String? = null,
    val description: String? = null,
    val intro: String? = null,
    val mobileIntro: String? = null,
    val categoryId: Long? = null,
    val supplierName: String? = null,
    val picUrl: String? = null,
    val sliderPicUrls: List<String>? = null,
    val specType: Boolean? = null,
    val price: Int? = null,
    val marketPrice: Int? = null,
    val stock: Int? = null,
    val salesCount: Int? = null,
    val skus: List<ProductSkuDto>? = null,
)
