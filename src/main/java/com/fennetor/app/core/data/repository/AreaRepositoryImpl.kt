/*
 * Loads the region tree from AreaApi on the IO dispatcher and maps it recursively into AreaNode,
 * dropping id-less nodes with their subtrees.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.AreaNode
import com.fennetor.app.core.network.api.AreaApi
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fennetor.app.core.network.model.AreaNodeDto

class AreaRepositoryImpl @Inject constructor(
    private val areaApi: AreaApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : AreaRepository {

    override suspend fun getAreaTree(): Result<List<AreaNode>> = withContext(ioDispatcher) {
        runCatching {
            // A null list becomes empty; any thrown error returns as a failed Result.
            areaApi.tree().dataOrThrow().orEmpty().mapNotNull { it.toModel() }
        }
    }
}

/**
 * 递归映射：[AreaNodeDto] → [AreaNode]。
 */
private fun AreaNodeDto.toModel(): AreaNode? {
    // Returning null inside the argument list abandons the node before its children are mapped.
    return AreaNode(
        id = this.id ?: return null, // id 为空的节点丢弃
        name = this.name.orEmpty(),
        children = this.children.orEmpty().mapNotNull { it.toModel() },
    )
}
