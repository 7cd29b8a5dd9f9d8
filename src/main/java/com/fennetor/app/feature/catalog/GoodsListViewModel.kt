/*
 * Loads a paged, sortable goods list from ProductRepository and publishes it through a
 * GoodsListUiState flow. reload starts again from page 1 and replaces the list, while loadMore
 * advances the page and appends to it. Both launch fetch and keep the resulting job in fetchJob.
 * fetch reads the keyword, category and sort from the current state when it runs, so state changes
 * must happen before the call that triggers it.
 */
package com.fennetor.app.feature.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fennetor.app.core.data.repository.ProductRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GoodsListViewModel @Inject constructor(
    private val productRepository: ProductRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(GoodsListUiState())
    val uiState: StateFlow<GoodsListUiState> = _uiState.asStateFlow()

    private var page = 1

    private var fetchJob: Job? = null

    /** 首次进入时写入关键词/分类并加载首页；已有数据或正在加载则不重复拉取。 */
    fun init(keyword: String?, categoryId: Long?) {
        // Skips the fetch when the screen calls init again while a list is already shown or still
        // loading.
        if (_uiState.value.list.isNotEmpty() || _uiState.value.loading) return
        _uiState.update { it.copy(keyword = keyword.orEmpty(), categoryId = categoryId) }
        reload()
    }

    /** 切换排序；价格排序再次点击时反转方向。 */
    fun onSortChange(sort: GoodsSort) {
        _uiState.update {
            // Only a second PRICE tap flips the direction; choosing another sort keeps the
            // previous priceAsc.
            if (sort == GoodsSort.PRICE && it.sort == GoodsSort.PRICE) {
                it.copy(priceAsc = !it.priceAsc)
            } else {
                it.copy(sort = sort)
            }
        }
        reload()
    }

    /** 刷新：重置页码并加载首页。 */
    fun reload() {
        // Cancels the earlier request so its page cannot overwrite the new first page.
        fetchJob?.cancel()
        page = 1
        _uiState.update { it.copy(loading = true, loadingMore = false, error = null, canLoadMore = true) }
        fetchJob = viewModelScope.launch { fetch(reset = true) }
    }

    /** 加载下一页；末页（canLoadMore=false）或加载中则忽略。 */
    fun loadMore() {
        val s = _uiState.value
        if (s.loading || s.loadingMore || !s.canLoadMore) return
        _uiState.update { it.copy(loadingMore = true) }
        // The page is raised before launching, so fetch asks for the next page.
        page++
        fetchJob = viewModelScope.launch { fetch(reset = false) }
    }

    /** 拉取一页。reset=true 替换列表（刷新），否则追加（加载更多）。 */
    private suspend fun fetch(reset: Boolean) {
        val s = _uiState.value
        // COMPREHENSIVE sends no sort field. SALES always sorts descending.
        val (sortField, asc) = when (s.sort) {
            GoodsSort.COMPREHENSIVE -> null to null
            GoodsSort.SALES -> "salesCount" to false
            GoodsSort.PRICE -> "price" to s.priceAsc
        }
        val result = productRepository.getSpuPage(
            pageNo = page,
            pageSize = PAGE_SIZE,
            categoryId = s.categoryId,
            keyword = s.keyword.ifBlank { null },
            sortField = sortField,
            sortAsc = asc,
        )
        // If reload cancelled this job while the repository call was running, this throws, and the
        // stale result is never applied.
        currentCoroutineContext().ensureActive()
        result.onSuccess { list ->
            _uiState.update {
                // A full page of 20 items keeps loadMore enabled; a page of 13 ends paging.
                it.copy(
                    list = if (reset) list else it.list + list,
                    loading = false,
                    loadingMore = false,
                    canLoadMore = list.size >= PAGE_SIZE,
                )
            }
        }.onFailure { e ->
            _uiState.update {
                // Only a first-page failure sets error. A load-more failure keeps the list and
                // stops paging until reload.
                it.copy(
                    loading = false,
                    loadingMore = false,
                    canLoadMore = false,
                    error = if (reset) e.message ?: "加载失败，请重试" else null,
                )
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
