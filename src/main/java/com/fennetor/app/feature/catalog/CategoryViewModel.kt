/*
 * Loads the product categories, keeps only the top-level ones (parentId 0), gives each one that
 * lacks a picture the first image found in its subtree, selects the first, and fetches the first
 * page of its products. All state lives in one MutableStateFlow. It is exposed read-only as
 * uiState and changed only through update. Construction starts the category load, onScreenResumed
 * refreshes on later visits, and selectCategory switches the product list. Product results are
 * applied only if their category is still the selected one.
 */
package com.fennetor.app.feature.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.ProductRepository
import com.fennetor.app.core.model.ProductCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CategoryViewModel @Inject constructor(
    private val productRepository: ProductRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(CategoryUiState())
    val uiState: StateFlow<CategoryUiState> = _uiState.asStateFlow()

    init {
        loadCategories()
    }

    /**
     * This is assigned after the init block has already called loadCategories. That order is
     * harmless because loading never reads this flag.
     */
    private var firstResume = true

    /**
     * 分类 Tab 首次可见时不刷新（已在分类加载后默认选中首个一级分类并拉取商品）。
     * 之后再次可见时：已选中分类则刷新其商品列表，否则重新加载分类。
     */
    fun onScreenResumed() {
        if (firstResume) {
            firstResume = false
            return
        }
        val id = _uiState.value.selectedCategoryId
        if (id != null) {
            loadProducts(categoryId = id, preserveOnFailure = true)
        } else {
            loadCategories()
        }
    }

    fun loadCategories() {
        // A second call while a category load is in flight is ignored, so repeated taps or resumes
        // cannot start parallel loads.
        if (_uiState.value.categoriesLoading) return
        _uiState.update { it.copy(categoriesLoading = true, error = null) }
        viewModelScope.launch {
            productRepository.getCategoryList()
                .onSuccess { all ->
                    val parents = all.filter { it.parentId == 0L }
                    val categories = parents.map { parent ->
                        if (parent.picUrl.isNullOrBlank()) {
                            parent.copy(picUrl = firstDescendantImage(parent.id, all))
                        } else {
                            parent
                        }
                    }
                    // This is null when there are no top-level categories, which clears the
                    // selection and skips the product load.
                    val first = categories.firstOrNull()?.id
                    _uiState.update {
                        it.copy(
                            categoriesLoading = false,
                            categories = categories,
                            selectedCategoryId = first,
                            error = null,
                        )
                    }
                    if (first != null) {
                        loadProducts(categoryId = first)
                    }
                }
                .onFailure { e ->
                    val msg = e.message ?: "加载失败，请重试"
                    _uiState.update { it.copy(categoriesLoading = false, error = msg) }
                }
        }
    }

    fun selectCategory(categoryId: Long) {
        // Re-selecting the current category does nothing, so no duplicate request is sent.
        if (_uiState.value.selectedCategoryId == categoryId) return
        _uiState.update { it.copy(selectedCategoryId = categoryId) }
        loadProducts(categoryId = categoryId)
    }

    private fun loadProducts(categoryId: Long, preserveOnFailure: Boolean = false) {
        _uiState.update { it.copy(productsLoading = true) }
        viewModelScope.launch {
            val result = productRepository.getSpuPage(
                pageNo = FIRST_PAGE,
                pageSize = PAGE_SIZE,
                categoryId = categoryId,
            )
            // 请求期间已切换到其他分类时丢弃结果
            if (_uiState.value.selectedCategoryId != categoryId) return@launch
            _uiState.update {
                // A failed refresh on resume keeps the current list on screen. A failed load after
                // selecting a category shows an empty list instead.
                val failureList = if (preserveOnFailure) it.products else emptyList()
                it.copy(
                    productsLoading = false,
                    products = result.getOrDefault(failureList),
                )
            }
        }
    }

    /**
     * 按广度优先查找 rootId 自身及其子孙分类中第一张非空图片。
     */
    private fun firstDescendantImage(rootId: Long, all: List<ProductCategory>): String? {
        val childrenByParent = all.groupBy { it.parentId }
        val queue = ArrayDeque<Long>()
        queue.add(rootId)
        // Guards against cycles or repeated ids in parent links, which would otherwise loop
        // forever.
        val visited = mutableSetOf<Long>()
        while (queue.isNotEmpty()) {
            val id = queue.removeFirst()
            if (!visited.add(id)) continue
            val node = all.firstOrNull { it.id == id }
            val pic = node?.picUrl
            // Breadth-first order means shallower images win: a second child's picture beats a
            // picture on the first child's child.
            if (!pic.isNullOrBlank()) return pic
            childrenByParent[id].orEmpty().forEach { child ->
                queue.add(child.id)
            }
        }
        return null
    }

    private companion object {
        /**
         * Only page 1, with at most 20 products, is ever requested for a category.
         */
        const val FIRST_PAGE = 1
        const val PAGE_SIZE = 20
    }
}
