/*
 * Renders one row of a lazy order list. The row index picks an order, which is shown as a card.
 * The card's click and button handlers each forward that order's id to the matching callback
 * supplied by the caller.
 */
package com.fennetor.app.feature.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.fennetor.app.core.model.Order

/** 订单列表每一项：取出第 index 个订单渲染 OrderCard，各按钮回调带上该订单 id。 */
class OrderItemContent(
    private val items: List<Order>,
    private val onOpenOrderDetail: (Long) -> Unit,
    private val onReceive: (Long) -> Unit,
    private val onCancel: (Long) -> Unit,
    private val onDelete: (Long) -> Unit,
    private val onExpress: (Long) -> Unit,
    private val onComment: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
                // The index must fall within items, or the list lookup throws.
                val order = items[index]
                OrderCard(
                    order = order,
                    onClick = { onOpenOrderDetail(order.id) },
                    onReceive = { onReceive(order.id) },
                    onCancel = { onCancel(order.id) },
                    onDelete = { onDelete(order.id) },
                    onExpress = { onExpress(order.id) },
                    onComment = { onComment(order.id) },
                )
            }
}
