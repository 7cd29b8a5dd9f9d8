package com.fennetor.app.feature.mine

import com.fennetor.app.core.model.BrowseHistory

/**
 * 浏览历史页 UI 状态。
 *
 * @property loading 是否正在加载
 * @property items 浏览历史记录
 * @property message 一次性提示消息（可为 null）
 */
data class HistoryUiState(
    val loading: Boolean = true,
    val items: List<BrowseHistory> = emptyList(),
    val message: String? = null,
)
