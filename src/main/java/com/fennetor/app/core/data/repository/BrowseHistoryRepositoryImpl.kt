/*
 * Runs browse history API calls on the injected IO dispatcher and wraps each outcome in a Result,
 * so network or server errors reach callers as failures rather than thrown exceptions. Paging
 * turns response items into BrowseHistory models and drops entries that lack an spuId.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.BrowseHistory
import com.fennetor.app.core.network.api.BrowseHistoryApi
import com.fennetor.app.core.network.model.BrowseHistoryDeleteRequest
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** [BrowseHistoryRepository] 默认实现。 */
class BrowseHistoryRepositoryImpl @Inject constructor(
    internal val browseHistoryApi: BrowseHistoryApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : BrowseHistoryRepository {

    override suspend fun getPage(pageNo: Int, pageSize: Int): Result<List<BrowseHistory>> =
        withContext(ioDispatcher) {
            runCatching {
                val page = browseHistoryApi.page(pageNo = pageNo, pageSize = pageSize).dataOrThrow()
                // A null page or list gives an empty result; a missing name becomes an empty
                // string, and a missing price or sales count becomes 0.
                page?.list.orEmpty().mapNotNull { dto ->
                    val spuId = dto.spuId ?: return@mapNotNull null
                    BrowseHistory(
                        spuId = spuId,
                        name = dto.spuName.orEmpty(),
                        picUrl = dto.picUrl,
                        price = dto.price ?: 0,
                        salesCount = dto.salesCount ?: 0,
                    )
                }
            }
        }

    override suspend fun delete(spuIds: List<Long>): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            // An empty id list skips the request and still returns success.
            if (spuIds.isNotEmpty()) {
                browseHistoryApi.delete(BrowseHistoryDeleteRequest(spuIds)).dataOrThrow()
            }
        }
    }

    override suspend fun clean(): Result<Unit> = withContext(ioDispatcher) {
        // map { } discards whatever dataOrThrow returned, so success always carries Unit.
        runCatching { browseHistoryApi.clean().dataOrThrow() }.map { }
    }
}
