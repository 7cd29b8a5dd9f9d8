/*
 * Waits 600 ms, then appends to the shared message list a bot reply that botReplyFor builds from
 * the sent text.
 */
package com.fennetor.app.feature.mine

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.delay

/** 延迟 600ms 后追加一条机器人回复 */
internal class ChatSendReply(
    private val messages: SnapshotStateList<ChatMsg>,
    private val text: String,
) {
    suspend operator fun invoke() {
        delay(600)
        messages += ChatMsg(ChatRole.BOT, botReplyFor(text))
    }
}
