/*
 * Reports a null content type for every chat index, so all rows share one type.
 */
package com.fennetor.app.feature.mine

/** contentType 按下标返回 null（这里只有一种消息样式） */
internal class ChatItemsContentType(
    private val items: List<ChatMsg>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
