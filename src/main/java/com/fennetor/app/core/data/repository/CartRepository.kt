/*
 * Declares the cart operations as suspend functions that return Result, so callers receive
 * failures from counting, listing, adding, updating and deleting as values rather than exceptions.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.CartItem

/** 购物车仓库。 */
interface CartRepository {
    /** 购物车条目数量。 */
    suspend fun getCount(): Result<Int>

    /** 购物车列表。 */
    suspend fun getList(): Result<List<CartItem>>

    /** 加入购物车。 */
    suspend fun add(skuId: Long, count: Int): Result<Long>

    suspend fun updateCount(id: Long, count: Int): Result<Unit>

    /** 勾选/取消勾选指定项。 */
    suspend fun updateSelected(ids: List<Long>, selected: Boolean): Result<Unit>

    suspend fun delete(ids: List<Long>): Result<Unit>
}
