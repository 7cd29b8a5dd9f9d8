/*
 * Loads the logistics tracking screen once per ViewModel. The track list and the order detail are
 * fetched concurrently and merged in one uiState update. Calls to load after the first do nothing,
 * even with a different orderId.
 */
package com.fennetor.app.feature.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 物流轨迹页 ViewModel：并发拉取轨迹表与订单详情（首件商品图 / 物流号 / 承运商）。
 *
 * - 仅单次首屏拉取，结果写入 [uiState]。
 */
@HiltViewModel
class ExpressViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    /**
     * Set before launching, so a call made during loading is also ignored; nothing resets it, so a
     * failed load is not retried.
     */
    private var started = false

    private val _uiState = MutableStateFlow(ExpressUiState())
    val uiState: StateFlow<ExpressUiState> = _uiState.asStateFlow()

    /** 并发加载物流轨迹与订单详情；首次加载后幂等。 */
    fun load(orderId: Long) {
        if (started) return
        started = true
        viewModelScope.launch {
            val tracksDeferred = async { orderRepository.getExpressTrackList(orderId) }
            val detailDeferred = async { orderRepository.getDetail(orderId) }
            // Both requests start before either await, so the wait is the slower request, not the
            // sum of both.
            val tracks = tracksDeferred.await()
            val detail = detailDeferred.await().getOrNull()
            _uiState.update {
                // If detail fails but tracks succeed, error stays null because
                // tracks.exceptionOrNull() is null, and the screen shows tracks without image or
                // logistics fields.
                it.copy(
                    loading = false,
                    goodsImage = detail?.items?.firstOrNull()?.picUrl,
                    logisticsNo = detail?.logisticsNo,
                    logisticsName = detail?.logisticsName,
                    tracks = tracks.getOrNull().orEmpty(),
                    // 轨迹失败时仅在详情也不可用时才报错
                    error = if (detail == null) tracks.exceptionOrNull()?.message else null,
                )
            }
        }
    }
}
