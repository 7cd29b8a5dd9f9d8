/*
 * Holds a product's details for kotlinx serialization, with a computed purchasable flag that is
 * true when any SKU or the product itself has positive stock.
 */
package com.fennetor.app.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when those fields are absent; purchasable has no backing field, so
 * it isn't serialized.
 */
@Serializable
data class ProductSpuDetail(
    val id: Long,
    val name: String = "",
    val introduction: String? = null,
    val description: String? = null,
    val categoryId: Long? = null,
    val supplierName: String? = null,
    val picUrl: String? = null,
    val sliderPicUrls: List<String> = emptyList(),
    val specType: Boolean = false,
    val price: Int = 0,
    val marketPrice: Int? = null,
    val stock: Int = 0,
    val salesCount: Int = 0,
    val skus: List<ProductSku> = emptyList(),
) {
    /** Whether the product can be purchased right now. */
    val purchasable: Boolean
        get() = skus.any { it.stock > 0 } || stock > 0
}
