/*
 * Declares paged reading, full clearing and deleting by SPU ids of browse history, each returning
 * a Result.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.BrowseHistory

/**
 * 浏览历史仓库：分页查询、清空、删除。
 */
interface BrowseHistoryRepository {
    suspend fun getPage(pageNo: Int, pageSize: Int): Result<List<BrowseHistory>>
    suspend fun clean(): Result<Unit>
    suspend fun delete(spuIds: List<Long>): Result<Unit>
}
