/*
 * Holds the home screen state: it loads the DIY home template, the products its product-list
 * components reference, top-level categories with icons, home and feed banners, and the first
 * recommendation page, and merges them into one HomeUiState flow. The constructor's init runs the
 * first load, and later resumes start silent refreshes. refresh and loadMoreRecommend share the
 * recommendation paging state (recommendPage, loadMoreJob and the loading flags). A non-silent
 * refresh resets paging to page 1, while a silent one keeps the loaded list. Failed repository
 * calls fall back to earlier state values instead of clearing them.
 */
package com.fennetor.app.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.DiyRepository
import com.fennetor.app.core.data.repository.MemberCardRepository
import com.fennetor.app.core.data.repository.ProductRepository
import com.fennetor.app.core.model.BannerPosition
import com.fennetor.app.core.model.DiyPage
import com.fennetor.app.core.model.DiyProductList
import com.fennetor.app.core.model.ProductCategory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val diyRepository: DiyRepository,
    private val productRepository: ProductRepository,
    private val bannerRepository: BannerRepository,
    private val memberCardRepository: MemberCardRepository,
) : ViewModel() {

    /**
     * Every write goes through update, so the concurrent coroutines below each change only their
     * own fields without overwriting the others.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    // 是否满足弹出会员引导的条件（null = 会员状态未就绪）：未弹过且未开卡即 true。
    val memberPromptEligible: StateFlow<Boolean?> =
        combine(memberCardRepository.promptShown, memberCardRepository.activated) { shown, activated ->
            !shown && !activated
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Runs in the background. memberPromptEligible turns false only when the repository's
     * promptShown flow later emits true.
     */
    fun markMemberPromptShown() {
        viewModelScope.launch { memberCardRepository.markPromptShown() }
    }

    // 首次 resume 由 init 代劳；之后每次 resume 都静默刷新一次（不重置推荐分页）。
    private var firstResume = true

    init {
        refresh()
    }

    /**
     * init has already called refresh, so the first resume is skipped to avoid loading twice.
     */
    fun onScreenResumed() {
        if (firstResume) {
            firstResume = false
            return
        }
        refresh(silent = true)
    }

    /**
     * 首次进入 / 重试：取消进行中的推荐分页并重拉推荐第一页。静默刷新走 refresh(silent = true)——
     * 保留已载入的推荐列表与分页。
     */
    fun refresh() = refresh(silent = false)

    private fun refresh(silent: Boolean) {
        // Any refresh that starts while another is loading is dropped, even a non-silent one, so a
        // retry during a silent refresh does not reset paging.
        if (_uiState.value.loading) return
        if (!silent) {
            loadMoreJob?.cancel() // 取消进行中的推荐分页加载
            _uiState.update { it.copy(loadingMore = false) } // 复位加载更多标志
        }
        // The error is cleared at the start and set again in the final update.
        _uiState.update { it.copy(loading = true, error = null) }

        viewModelScope.launch {
            // 轮播与信息流广告并发拉取；推荐第一页返回即先写入，其余数据汇总后一次更新。
            val bannersDeferred = async { bannerRepository.getBanners(BannerPosition.HOME).getOrNull() }
            val feedAdDeferred = async { bannerRepository.getBanners(BannerPosition.HOME_FEED).getOrNull() }
            val templateResult = diyRepository.getUsedTemplate()
            val template = templateResult.getOrNull()

            // Gives the distinct ids from every DiyProductList component. They are used for the
            // product lookup and are also passed to the recommendation query.
            val allSpuIds = template?.home?.components.orEmpty().filterIsInstance<DiyProductList>()
                .flatMap { it.spuIds }
                .distinct()

            // 商品列表 / 推荐第一页 / 分类三路并发。
            val (products, categories) = coroutineScope {
                val productsDeferred = async {
                    if (allSpuIds.isEmpty()) emptyMap()
                    else productRepository.getSpuListByIds(allSpuIds).getOrNull()
                        .orEmpty().associateBy { it.id }
                }
                // A silent refresh does not fetch recommendations, so recommendPage and the
                // current list stay as they are.
                val recommendDeferred = if (silent) null else async {
                    productRepository.getRecommendPage(1, RECOMMEND_PAGE_SIZE, allSpuIds).getOrNull()
                }
                val categoriesDeferred = async {
                    productRepository.getCategoryList().getOrNull()
                        ?.topLevelCategoriesWithIcons() ?: emptyList()
                }
                // The first page is written as soon as it arrives, before the products and
                // categories are awaited. If the fetch fails (null), the old list and page counter
                // stay. With 10 items hasMore is true; with 7 it is false.
                recommendDeferred?.await()?.let { spus ->
                    recommendPage = 1
                    _uiState.update {
                        it.copy(
                            recommend = spus,
                            recommendHasMore = spus.size >= RECOMMEND_PAGE_SIZE,
                        )
                    }
                }
                productsDeferred.await() to categoriesDeferred.await()
            }

            val banners = bannersDeferred.await()
            val feedAds = feedAdDeferred.await()

            // If the template fails, the previous page and products are kept. Empty categories or
            // null banners also keep the old values. A successful feed fetch with no SDK ad sets
            // feedAd to null. An error is shown only when nothing at all can be displayed.
            _uiState.update {
                it.copy(
                    loading = false,
                    page = (if (template == null) it.page else template.home) ?: DiyPage(),
                    products = if (template == null) it.products else products,
                    categories = categories.ifEmpty { it.categories },
                    banners = banners ?: it.banners,
                    feedAd = if (feedAds != null) feedAds.firstOrNull { ad -> ad.isSdkAd } else it.feedAd,
                    error = if (template == null && products.isEmpty() && it.recommend.isEmpty() && categories.isEmpty()) templateResult.exceptionOrNull()?.message else null,
                )
            }
        }
    }

    /**
     * 为每个一级分类补齐 [ProductCategory.picUrl]：已有则沿用，缺省时按广度优先取其自身或后代的
     * 首个可用图；仍无可用图则为 null。
     */
    private fun List<ProductCategory>.topLevelCategoriesWithIcons(): List<ProductCategory> {
        // Top-level categories have parentId 0. The grouping lets firstImageInSubtree walk the
        // children without rescanning the whole list for every node.
        val childrenByParent = groupBy { it.parentId }
        return filter { it.parentId == 0L }.map { category ->
            if (category.picUrl.isNullOrBlank()) {
                category.copy(picUrl = firstImageInSubtree(this, childrenByParent, category.id))
            } else {
                category
            }
        }
    }

    private fun firstImageInSubtree(
        categories: List<ProductCategory>,
        childrenByParent: Map<Long, List<ProductCategory>>,
        rootId: Long,
    ): String? {
        // The visited set stops repeated ids or cyclic parent links from looping forever. The
        // search is level-order: if root A has no image, child B has no image, child C has one and
        // B's child D has one, C is returned.
        val visited = HashSet<Long>()
        val queue = ArrayDeque<Long>().apply { add(rootId) }
        while (queue.isNotEmpty()) {
            val id = queue.removeFirst()
            if (!visited.add(id)) continue
            // This finds the category by scanning the list each time, so it uses the first entry
            // that has this id.
            val picUrl = categories.firstOrNull { it.id == id }?.picUrl
            if (!picUrl.isNullOrBlank()) return picUrl
            childrenByParent[id].orEmpty().forEach { queue.add(it.id) }
        }
        return null
    }

    /**
     * Non-silent refresh cancels this job so a stale page cannot be merged after the list is
     * reset.
     */
    private var loadMoreJob: Job? = null
    /**
     * This is the last page loaded. It is set to 1 by a successful non-silent refresh and goes up
     * only when a load-more succeeds.
     */
    private var recommendPage = 0

    /** 推荐流加载下一页：按 id 去重合并，累计最多 [MAX_RECOMMEND_ITEMS] 条。 */
    fun loadMoreRecommend() {
        val s = _uiState.value
        if (s.loading || s.loadingMore) return
        if (!s.recommendHasMore || s.recommend.size >= MAX_RECOMMEND_ITEMS) return
        _uiState.update { it.copy(loadingMore = true) }
        loadMoreJob = viewModelScope.launch {
            // The ids are taken from the snapshot's page in the same way refresh derives them.
            val spuIds = s.page?.components.orEmpty().filterIsInstance<DiyProductList>()
                .flatMap { it.spuIds }
                .distinct()
            val page = productRepository.getRecommendPage(recommendPage + 1, RECOMMEND_PAGE_SIZE, spuIds).getOrNull()
            if (page != null) recommendPage++
            _uiState.update {
                if (page == null) {
                    it.copy(loadingMore = false)
                } else {
                    // existing.add returns false for ids already seen, which removes duplicates
                    // both against the list and within the page. For example, 10 items plus a page
                    // of 10 with 3 repeats gives 17, and hasMore stays true. The next full page is
                    // cut to 20, and hasMore becomes false.
                    val existing = it.recommend.mapTo(HashSet()) { p -> p.id }
                    val merged = (it.recommend + page.filter { p -> existing.add(p.id) })
                        .take(MAX_RECOMMEND_ITEMS)
                    it.copy(
                        recommend = merged,
                        recommendHasMore = page.size >= RECOMMEND_PAGE_SIZE && merged.size < MAX_RECOMMEND_ITEMS,
                        loadingMore = false,
                    )
                }
            }
        }
    }

    private companion object {
        const val MAX_RECOMMEND_ITEMS = 20
        const val RECOMMEND_PAGE_SIZE = 10
    }
}
