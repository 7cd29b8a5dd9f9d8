/*
 * Runs the product search screen from a single SearchUiState flow. Typing only stores the query. A
 * collector started in init trims it and, after a pause, either searches or clears the results
 * when the input is blank. Explicit searches and history taps also update the history and search
 * at once. Both paths go through runSearch, which shares activeKeyword and searchJob so that a
 * keyword is not requested twice and a newer request cancels the older one.
 */
package com.fennetor.app.feature.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** 商品搜索页 ViewModel：防抖搜索、搜索历史、最新请求优先。 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val productRepository: ProductRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    /** 当前已发起请求的关键字；为 null 时允许再次发起请求。 */
    private var activeKeyword: String? = null

    private var searchJob: Job? = null

    init {
        viewModelScope.launch {
            // distinctUntilChanged drops state updates that leave the trimmed keyword unchanged,
            // such as loading or results changes, and debounce passes a keyword on only after
            // TYPING_DEBOUNCE_MS with no newer one.
            _uiState
                .map { it.query.trim() }
                .distinctUntilChanged()
                .debounce(TYPING_DEBOUNCE_MS)
                .collect { keyword ->
                    if (keyword.isEmpty()) resetResults() else runSearch(keyword)
                }
        }
    }

    /** 输入框内容变化；实际搜索跟随指定时间的无输入窗口触发。 */
    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
    }

    /** 点击历史词条：填入输入框并立即发起搜索。 */
    fun onHistoryClick(keyword: String) {
        _uiState.update { it.copy(query = keyword) }
        search()
    }

    /** 软键盘/按钮触发搜索；内部为输入框 trim 后的关键字，空串直接忽略。 */
    fun search() {
        val keyword = _uiState.value.query.trim()
        if (keyword.isEmpty()) return
        // Moves the keyword to the front without duplicates and keeps at most MAX_HISTORY entries;
        // for example, searching b with history [a, b, c] gives [b, a, c].
        _uiState.update { it.copy(history = (listOf(keyword) + it.history.filter { entry -> entry != keyword }).take(MAX_HISTORY)) }
        runSearch(keyword)
    }

    private fun runSearch(keyword: String) {
        // After a history tap searches at once, the debounced collector later sees the same
        // keyword and returns here, so only one request is made.
        if (keyword == activeKeyword) return
        activeKeyword = keyword
        // Cancelling the previous job keeps an older, slower response from overwriting the newest
        // keyword's results.
        searchJob?.cancel()
        _uiState.update { it.copy(searched = true, loading = true, error = null) }
        searchJob = viewModelScope.launch {
            productRepository.getSpuPage(pageNo = FIRST_PAGE, pageSize = PAGE_SIZE, keyword = keyword)
                .onSuccess { results ->
                    _uiState.update {
                        it.copy(
                            loading = false,
                            results = results,
                        )
                    }
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // Clearing it after a failure lets the same keyword be requested again.
                    activeKeyword = null
                    _uiState.update {
                        it.copy(loading = false, results = emptyList(), error = throwable.message ?: "搜索失败，请重试")
                    }
                }
        }
    }

    /** 输入为空时回退空态，并允许相同关键字再次发起请求。 */
    private fun resetResults() {
        searchJob?.cancel()
        activeKeyword = null
        _uiState.update { it.copy(searched = false, loading = false, results = emptyList(), error = null) }
    }

    private companion object {
        const val FIRST_PAGE = 1
        const val PAGE_SIZE = 20
        const val MAX_HISTORY = 10
        const val TYPING_DEBOUNCE_MS = 300L
    }
}
