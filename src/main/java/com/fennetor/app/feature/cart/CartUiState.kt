/*
 * Cart screen state; the derived properties are recomputed from items on each read.
 */
package com.fennetor.app.feature.cart

import com.fennetor.app.core.model.CartItem

/** 购物车页状态 */
data class CartUiState(
    val loading: Boolean = false,
    val loggedIn: Boolean = true,
    /** 全部行（含 invalid ）；由派生属性拆分 */
    val items: List<CartItem> = emptyList(),
    val error: String? = null,
    /** 是否处于管理态 */
    val managing: Boolean = false,
    /** 待删除的行，非 null 表示有待确认的删除 */
    val pendingDelete: PendingDelete? = null,
) {
    val validItems: List<CartItem> get() = items.filter { it.valid }
    val invalidItems: List<CartItem> get() = items.filter { !it.valid }
    val selectedItems: List<CartItem> get() = validItems.filter { it.selected }
    /**
     * Price is widened to Long before multiplying by count, so 1299 × 3 gives 3897.
     */
    val selectedTotalFen: Long get() = selectedItems.sumOf { it.price.toLong() * it.count }
    val selectedCount: Int get() = selectedItems.size
    /**
     * This is false when no valid rows exist, even if invalid ones remain.
     */
    val allSelected: Boolean get() = validItems.isNotEmpty() && validItems.all { it.selected }
}
