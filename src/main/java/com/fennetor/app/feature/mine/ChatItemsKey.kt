package com.fennetor.app.feature.mine

/** 按下标取出消息，交给 key 函数生成 item 的 key */
internal class ChatItemsKey(
    private val key: (Int, ChatMsg) -> Any,
    private val items: List<ChatMsg>,
) : (Int) -> Any {
    /**
     * Lazy list keys must be unique; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
