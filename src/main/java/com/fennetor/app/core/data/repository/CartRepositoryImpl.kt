/*
 * Implements CartRepository by calling CartApi on the IO dispatcher and unwrapping each response
 * with dataOrThrow inside runCatching, so failures become Result.failure. The list call converts
 * server DTOs through toModel, tags each one as valid or invalid, and returns the valid entries
 * first. Mutating calls return Unit, while add and getCount fall back to zero when the server
 * sends no data.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.CartItem
import com.fennetor.app.core.network.model.CartItemDto
import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.network.api.CartApi
import com.fennetor.app.core.network.model.CartAddRequest
import com.fennetor.app.core.network.model.CartUpdateCountRequest
import com.fennetor.app.core.network.model.CartUpdateSelectedRequest
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** 单条 [CartItemDto] → [CartItem] 映射；缺关键字段（无 id / 无 skuId）返 null。 */
private fun CartItemDto.toModel(valid: Boolean): CartItem? {
    // Any missing cart id, sku or sku id ends the mapping with null, and the mapNotNull callers
    // then drop that entry.
    val cartId = id ?: return null
    val skuInfo = sku ?: return null
    val cartSkuId = skuInfo.id ?: return null
    // A missing count defaults to 1. The picture uses the sku image when it is non-blank and
    // otherwise the spu image.
    return CartItem(
        id = cartId,
        count = count ?: 1,
        selected = selected ?: false,
        valid = valid,
        spuId = spu?.id ?: 0L,
        spuName = spu?.name.orEmpty(),
        picUrl = skuInfo.picUrl?.takeIf { it.isNotBlank() } ?: spu?.picUrl,
        skuId = cartSkuId,
        price = skuInfo.price ?: 0,
        skuStock = skuInfo.stock ?: 0,
        properties = skuInfo.properties.orEmpty().map { it.toModel() },
    )
}

class CartRepositoryImpl @Inject constructor(
    private val cartApi: CartApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : CartRepository {

    override suspend fun getList(): Result<List<CartItem>> = withContext(ioDispatcher) {
        runCatching {
            val dto = cartApi.list().dataOrThrow()
            val valid = dto?.validList.orEmpty().mapNotNull { it.toModel(valid = true) }
            val invalid = dto?.invalidList.orEmpty().mapNotNull { it.toModel(valid = false) }
            // Valid entries come first, so 2 valid and 1 invalid give a list of 3 with the invalid
            // one last.
            valid + invalid
        }
    }

    override suspend fun add(skuId: Long, count: Int): Result<Long> = withContext(ioDispatcher) {
        // Null data from the server becomes 0L.
        runCatching { cartApi.add(CartAddRequest(skuId, count)).dataOrThrow() ?: 0L }
    }

    override suspend fun updateCount(id: Long, count: Int): Result<Unit> = withContext(ioDispatcher) {
        // The trailing Unit makes the block's value Unit whatever dataOrThrow returns.
        runCatching { cartApi.updateCount(CartUpdateCountRequest(id, count)).dataOrThrow(); Unit }
    }

    override suspend fun updateSelected(ids: List<Long>, selected: Boolean): Result<Unit> =
        withContext(ioDispatcher) {
            runCatching {
                cartApi.updateSelected(CartUpdateSelectedRequest(ids, selected)).dataOrThrow()
                Unit
            }
        }

    override suspend fun delete(ids: List<Long>): Result<Unit> = withContext(ioDispatcher) {
        // The ids are sent as one comma-joined string, so [3, 7] becomes "3,7".
        runCatching { cartApi.delete(ids.joinToString(",")).dataOrThrow(); Unit }
    }

    override suspend fun getCount(): Result<Int> = withContext(ioDispatcher) {
        // Null data becomes a count of 0.
        runCatching { cartApi.getCount().dataOrThrow() ?: 0 }
    }
}
