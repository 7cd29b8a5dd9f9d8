/*
 * Holds one cart entry linking a spuId and skuId with count, selection, validity, price and stock,
 * and derives a display label from its property values.
 */
package com.fennetor.app.core.model

/** 购物车项。 */
data class CartItem(
    val id: Long,
    val count: Int,
    val selected: Boolean,
    val valid: Boolean = true,
    val spuId: Long,
    val spuName: String = "",
    val picUrl: String? = null,
    val skuId: Long,
    val price: Int = 0,
    val skuStock: Int = 0,
    val properties: List<ProductProperty> = emptyList()
) {
    /**
     * Keeps only property value names that are non-blank and not the literal "默认", joined by " /
     * "; for example, values Red, 默认 and L give "Red / L".
     */
    val specText: String
        get() = properties.filter { it.valueName.isNotBlank() && it.valueName != "默认" }
            .joinToString(" / ") { it.valueName }
}
