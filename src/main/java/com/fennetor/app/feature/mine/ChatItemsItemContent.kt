/*
 * Renders the lazy-list row at a given index by passing the message at that position in items to
 * MessageBubble.
 */
package com.fennetor.app.feature.mine

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 每个 item 渲染为一条消息气泡 */
internal class ChatItemsItemContent(
    private val items: List<ChatMsg>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val msg = items[index]
        MessageBubble(msg)
    }
}
