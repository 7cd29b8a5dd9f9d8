/*
 * Fetches product lists, recommendations, categories and product details from the product API on
 * the IO dispatcher, and returns each outcome as a Result instead of throwing. Each public method
 * unwraps the response with dataOrThrow and maps DTOs to domain models with the private toModel
 * extensions, dropping entries whose id is null. Category-filtered paging depends on the shared
 * category cache: categoriesForExpansion fills it lazily under the mutex, and getCategoryList
 * overwrites it. subtreeIds then turns one category id into the full list of ids sent with the
 * request.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductSpu
import com.fennetor.app.core.model.ProductSpuDetail
import com.fennetor.app.core.network.api.ProductApi
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.dataOrThrow

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.fennetor.app.core.model.ProductProperty
import com.fennetor.app.core.model.ProductSku
import com.fennetor.app.core.network.model.ProductCategoryDto
import com.fennetor.app.core.network.model.ProductPropertyDto
import com.fennetor.app.core.network.model.ProductSkuDto
import com.fennetor.app.core.network.model.ProductSpuDetailDto
import com.fennetor.app.core.network.model.ProductSpuDto

/**
 * 商品仓储实现 [ProductRepository]。
 *
 * - 所有网络调用经 [productApi]，结果经 [dataOrThrow] 解包 + `toModel` 转领域模型；
 *   异常统一包进 `Result.failure`。
 * - IO 调度走 [ioDispatcher]（@Dispatcher(MallDispatcher.IO)）。
 *
 * # 分类树缓存（Mutex + Volatile）
 *
 * - [getSpuPage] 收到 `categoryId > 0` 时，先经 [categoriesForExpansion] 拿分类全表，
 *   BFS [subtreeIds] 枚举「根 + 全部后代」经 `categoryIds` 随请求带出，此时不再单独传 `categoryId`；
 *   分类树取不到时降级为只传 `categoryId`。
 * - 分类树在进程内懒加载并缓存（[categoryMutex] + [categoryCache] Volatile），通过 double-checked
 *   locking 合并并发 fetch：首个到的协程在锁内 fetch 并写缓存，后续协程锁内复读直接走缓存。
 * - 该缓存与 [getCategoryList] 共享。不做 TTL/失效，失效只能靠进程重启。
 *
 * # 商品详情错误码映射为领域异常
 *
 * 捕获 [ApiException] 并按 code 映射为：
 * - [SPU_NOT_ENABLE_CODE]（商品未启用 = 下架）→ [ProductUnavailableException.OffShelf]
 * - [SPU_NOT_EXISTS_CODE]（商品不存在或已被删除）→ [ProductUnavailableException.NotFound]
 * 其余异常原样透传。
 */
class ProductRepositoryImpl @Inject constructor(
    private val productApi: ProductApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : ProductRepository {

    /**
     * 进程内分类树缓存。**双重检查（double-checked）**：fetch 与写在 [categoryMutex]
     * 内串行，避免并发 [getSpuPage] 重复拉分类树。Volatile 保多协程可见性。
     *
     * 无 TTL、无 invalidate，失效只能靠进程重启。
     */
    @Volatile private var categoryCache: List<ProductCategory>? = null
    /**
     * Guards only the lazy fill in categoriesForExpansion; getCategoryList writes categoryCache
     * without taking this lock.
     */
    private val categoryMutex = Mutex()

    /**
     * A null categoryId or one of zero or less skips expansion, and the value is passed to the API
     * unchanged.
     */
    override suspend fun getSpuPage(
        pageNo: Int,
        pageSize: Int,
        categoryId: Long?,
        keyword: String?,
        sortField: String?,
        sortAsc: Boolean?,
    ): Result<List<ProductSpu>> = withContext(ioDispatcher) {
        // Any failure becomes Result.failure, including a failed spuPage call or dataOrThrow
        // throwing. A failed category fetch does not end up here because categoriesForExpansion
        // swallows it.
        runCatching {
            // categoryId 作为树根 → 展开根 + 全部后代走 categoryIds，此时不传 categoryId；
            // 分类树拿不到时才降级为只传 categoryId。
            val expandedIds = categoryId?.takeIf { it > 0 }?.let { rootId ->
                val all = categoriesForExpansion()
                // An empty table cannot describe a subtree, so null here sends the request with
                // plain categoryId. For example, with the cache empty and categoryId = 7, the
                // request carries categoryId = 7 and categoryIds = null.
                if (all.isEmpty()) null else subtreeIds(rootId, all)
            }
            // Blank keywords are dropped to null so that whitespace-only input is not sent as a
            // search term.
            val data = productApi.spuPage(
                pageNo = pageNo,
                pageSize = pageSize,
                categoryId = if (expandedIds != null) null else categoryId,
                categoryIds = expandedIds,
                keyword = keyword?.takeIf { it.isNotBlank() },
                sortField = sortField,
                sortAsc = sortAsc,
            ).dataOrThrow()
            // A null data payload or a null list yields an empty page instead of an error.
            data?.list.orEmpty().mapNotNull { it.toModel() }
        }
    }

    // 首页推荐流：按实例级 seed 分页请求；excludeIds 非空时以逗号拼接一并带出。
    override suspend fun getRecommendPage(
        pageNo: Int,
        pageSize: Int,
        excludeIds: List<Long>,
    ): Result<List<ProductSpu>> = withContext(ioDispatcher) {
        runCatching {
            // An empty excludeIds becomes null instead of an empty string. For example, [3, 9] is
            // sent as "3,9".
            val excludes = excludeIds.takeIf { it.isNotEmpty() }?.joinToString(",")
            val data = productApi.spuRecommendPage(
                pageNo = pageNo,
                pageSize = pageSize,
                seed = recommendSeed,
                excludeIds = excludes,
            ).dataOrThrow()
            // Items without an id are dropped, so a page may hold fewer than pageSize items.
            data?.list.orEmpty().mapNotNull { it.toModel() }
        }
    }

    // 批量取 SPU 列表。ids 空时短路不发请求。
    // 返回可能比入参少：缺失的静默过滤；结果按入参 [ids] 顺序重排。
    override suspend fun getSpuListByIds(ids: List<Long>): Result<List<ProductSpu>> =
        withContext(ioDispatcher) {
            // The early return@runCatching returns the empty list as a success without touching
            // the API.
            runCatching {
                if (ids.isEmpty()) return@runCatching emptyList<ProductSpu>()
                val list = productApi.spuListByIds(ids.joinToString(",")).dataOrThrow()
                // If the response repeats an id, associateBy keeps the last entry for that id.
                val byId = list.orEmpty().mapNotNull { it.toModel() }.associateBy { it.id }
                // Repeated input ids are repeated in the output. For example, ids [5, 3, 5] with a
                // response holding 3 and 5 give [5, 3, 5].
                ids.mapNotNull { byId[it] }
            }
        }

    /**
     * Always fetches from the API, ignoring the cache. A successful call overwrites categoryCache
     * with whatever came back, including an empty list. A failed call leaves the cache as it was.
     */
    override suspend fun getCategoryList(): Result<List<ProductCategory>> =
        withContext(ioDispatcher) {
            runCatching {
                fetchCategories().also { categoryCache = it }
            }
        }

    /**
     * A null payload is reported as NotFound as well, so callers see the same failure whether the
     * API returned an error code or no data.
     */
    override suspend fun getSpuDetail(id: Long): Result<ProductSpuDetail> =
        withContext(ioDispatcher) {
            runCatching {
                // The try only wraps the fetch and the mapping, so the domain exceptions thrown in
                // the catch reach runCatching and become Result.failure.
                try {
                    productApi.spuDetail(id).dataOrThrow()
                        ?.toModel()
                        ?: throw ProductUnavailableException.NotFound("商品不存在或已被删除")
                } catch (e: ApiException) {
                    // 按业务码映射为领域异常；其余异常原样透传给 runCatching。
                    when (e.code) {
                        // The messages are user-facing Chinese text; OffShelf and NotFound let
                        // callers tell a delisted product apart from a missing one.
                        SPU_NOT_ENABLE_CODE -> throw ProductUnavailableException.OffShelf("该商品已下架")
                        SPU_NOT_EXISTS_CODE -> throw ProductUnavailableException.NotFound("商品不存在或已被删除")
                        else -> throw e
                    }
                }
            }
        }

    /** 拉分类树（未缓存）：供 [getCategoryList]（写缓存）与 [categoriesForExpansion]（懒写缓存）共用。 */
    private suspend fun fetchCategories(): List<ProductCategory> =
        productApi.categoryList().dataOrThrow().orEmpty().mapNotNull { it.toModel() }

    /**
     * 取展开所用的分类全表，读进程缓存，未命中才 fetch。
     *
     * double-checked：[categoryMutex] 内二次读缓存，多协程并发进入时后到者锁内复读命中、不重复 fetch。
     * 失败返空（调用方降级走「只传 categoryId」），空结果不写缓存（下次重试重拉）。
     * 与 [getCategoryList] 共用 [categoryCache]。
     */
    internal suspend fun categoriesForExpansion(): List<ProductCategory> {
        // This fast path reads the volatile field without locking; it returns any non-null cache,
        // even an empty list stored by getCategoryList.
        categoryCache?.let { return it }
        // The re-read inside the lock lets coroutines that queued behind the first fetch reuse its
        // result.
        return categoryMutex.withLock {
            categoryCache ?: runCatching { fetchCategories() }
                .getOrElse { emptyList() }
                .also { fresh -> if (fresh.isNotEmpty()) categoryCache = fresh }
        }
    }

    /**
     * BFS 枚举分类子树的全部节点 id（含根自身）。防环用 visited 兜底（脏数据不死循环）。
     */
    internal fun subtreeIds(rootId: Long, all: List<ProductCategory>): List<Long> {
        // Grouping by parentId builds the child lists once, so the walk costs time proportional to
        // the category count.
        val childrenOf = all.groupBy { it.parentId }
        val collected = mutableSetOf<Long>()
        // The root is collected even if no category with that id exists. For example, with B(2,
        // parent 1), C(3, parent 1) and D(4, parent 2), rootId 1 gives [1, 2, 3, 4] in BFS order.
        val queue = ArrayDeque<Long>().apply { add(rootId) }
        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()
            // A cycle such as 5→6→5 is cut here because 5 is already in collected.
            if (!collected.add(current)) continue // 已访问（防环）
            childrenOf[current]?.forEach { queue.add(it.id) }
        }
        return collected.toList()
    }

    private companion object {
        // 商品详情业务错误码：商品未启用 = 下架、商品不存在或已删除。
        const val SPU_NOT_ENABLE_CODE = 1008005003
        const val SPU_NOT_EXISTS_CODE = 1008005000
    }

    // 推荐流的 randomSeed：仓储实例级固定，同一 seed 下分页。
    private val recommendSeed: String = UUID.randomUUID().toString()
}

/** 商品 DTO → 领域模型转换（id 为空的条目返回 null，由调用方丢弃）。 */
private fun ProductSpuDto.toModel(): ProductSpu? {
    // Missing numeric fields default to 0 while nullable ones stay null. Consumers therefore
    // cannot tell a zero price or stock from an absent one.
    return ProductSpu(
        id = id ?: return null,
        name = name.orEmpty(),
        introduction = introduction,
        picUrl = picUrl,
        price = price ?: 0,
        marketPrice = marketPrice,
        salesCount = salesCount ?: 0,
        stock = stock ?: 0,
    )
}

/**
 * A null parentId becomes 0, so a category whose parent is missing is grouped under key 0 in
 * subtreeIds.
 */
private fun ProductCategoryDto.toModel(): ProductCategory? {
    return ProductCategory(
        id = id ?: return null,
        parentId = parentId ?: 0,
        name = name.orEmpty(),
        picUrl = picUrl,
    )
}

/**
 * The description falls back in this order: description, then mobileIntro, then intro; the first
 * non-null one is used.
 */
private fun ProductSpuDetailDto.toModel(): ProductSpuDetail? {
    return ProductSpuDetail(
        id = id ?: return null,
        name = name.orEmpty(),
        introduction = introduction,
        description = description ?: mobileIntro ?: intro,
        categoryId = categoryId,
        supplierName = supplierName,
        picUrl = picUrl,
        sliderPicUrls = sliderPicUrls.orEmpty(),
        specType = specType ?: false,
        price = price ?: 0,
        marketPrice = marketPrice,
        stock = stock ?: 0,
        salesCount = salesCount ?: 0,
        skus = skus.orEmpty().mapNotNull { it.toModel() },
    )
}

/**
 * Properties are mapped with map instead of mapNotNull because ProductPropertyDto.toModel never
 * returns null.
 */
private fun ProductSkuDto.toModel(): ProductSku? {
    return ProductSku(
        id = id ?: return null,
        properties = properties.orEmpty().map { it.toModel() },
        price = price ?: 0,
        marketPrice = marketPrice,
        vipPrice = vipPrice,
        picUrl = picUrl,
        stock = stock ?: 0,
    )
}

/**
 * Unlike the other converters this one is public and never returns null. Missing ids become 0 and
 * missing names become empty strings.
 */
fun ProductPropertyDto.toModel() = ProductProperty(
    propertyId = propertyId ?: 0,
    propertyName = propertyName.orEmpty(),
    valueId = valueId ?: 0,
    valueName = valueName.orEmpty(),
)
