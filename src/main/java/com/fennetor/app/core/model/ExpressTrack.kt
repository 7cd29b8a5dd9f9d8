package com.fennetor.app.core.model

/**
 * 快递物流轨迹节点。
 *
 * @property time 节点时间戳
 * @property content 物流描述文案
 */
data class ExpressTrack(
    val time: Long = 0L,
    val content: String = ""
)
