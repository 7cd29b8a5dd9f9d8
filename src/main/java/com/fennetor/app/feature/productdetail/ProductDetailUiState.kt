package com.fennetor.app.feature.productdetail

import com.fennetor.app.core.model.ProductProperty
import com.fennetor.app.core.model.ProductSku
import com.fennetor.app.core.model.ProductSpuDetail

/**
 * 商品详情 UI 状态：
 *  - 单规格 SPU（specGroups 空）：使用 [detail] 主价/主库存。
 *  - 多规格 SPU（specGroups 非空）：由 [selectedSku] 给出价格/余量。
 */
data class ProductDetailUiState(
    val loading: Boolean = true,
    val detail: ProductSpuDetail? = null,
    val error: String? = null,
    val errorKind: DetailErrorKind? = null,
    /** 规格分组；空表示单规格 SPU。 */
    val specGroups: List<SpecGroup> = emptyList(),
    /** 用户当前选择：propertyId → valueId。 */
    val selected: Map<Long, Long> = emptyMap(),
    /** 当前选中的 SKU；未选中时为 null。 */
    val selectedSku: ProductSku? = null,
    val quantity: Int = 1,
    val sheetOpen: Boolean = false,
    val submitting: Boolean = false,
    /** 到货状态。 */
    val delivery: DeliveryState = DeliveryState.Loading,
) {
    /**
     * Multi-spec depends only on specGroups being non-empty, not on selectedSku. With no
     * selectedSku, specSummary shows 请选择规格. A SKU whose values are 红色, 默认 and M shows "红色 M". A
     * SKU whose values are all blank or 默认 shows 默认, so the summary is never empty.
     */
    val isMultiSpec: Boolean get() = specGroups.isNotEmpty()

    /** 价格展示：选中 SKU 价，否则 SPU 主价，都没有则为 0。 */
    val displayPrice: Int get() = selectedSku?.price ?: detail?.price ?: 0

    /** 库存余量：选中 SKU 库存，否则 SPU 主库存，都没有则为 0。 */
    val availableStock: Int get() = selectedSku?.stock ?: detail?.stock ?: 0

    /** 规格摘要：已选 "红色 M"；无有效规格值 "默认"；未选中 SKU "请选择规格"。 */
    val specSummary: String
        get() = selectedSku?.let { sku ->
            sku.properties.filter { it.valueName.isNotBlank() && it.valueName != "默认" }
                .joinToString(" ") { it.valueName }
                .ifBlank { "默认" }
        } ?: "请选择规格"
}
