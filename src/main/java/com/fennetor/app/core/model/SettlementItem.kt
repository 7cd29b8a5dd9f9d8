/*
 * Holds one settlement order line: a SKU with its product, price, count, optional cart id and
 * property list.
 */
package com.fennetor.app.core.model

data class SettlementItem(
    val spuId: Long = 0,
    val spuName: String = "",
    val skuId: Long = 0,
    val price: Int = 0,
    val picUrl: String? = null,
    val properties: List<ProductProperty> = emptyList(),
    val cartId: Long? = null,
    val count: Int = 0
) {
    /**
     * Joins non-blank value names, minus the placeholder name, with " / "; no properties gives
     * empty text.
     */
    val specText: String
        get() = properties
            .filter { it.valueName.isNotBlank() && it.valueName != "默认" }
            .joinToString(" / ") { it.valueName }
}
