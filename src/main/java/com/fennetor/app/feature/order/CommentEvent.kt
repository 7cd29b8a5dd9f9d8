/*
 * Events a comment page emits once: everything submitted, or a toast.
 */
package com.fennetor.app.feature.order

/** 评价页一次性事件：全部提交成功 / 提示 */
sealed interface CommentEvent {
    data object Done : CommentEvent
    data class Toast(val message: String) : CommentEvent
}
