/*
 * Contract for the buyer's saved addresses: list, fetch, create, update and delete, each a suspend
 * call wrapped in Result.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.Address

/**
 * Buyer address-book operations.
 *
 * All calls return [Result] — callers must branch on success/failure.
 */
interface AddressRepository {

    suspend fun getList(): Result<List<Address>>

    /**
     * Success may carry null, so having no default address is distinct from a failure.
     */
    suspend fun getDefault(): Result<Address?>

    suspend fun get(id: Long): Result<Address>

    suspend fun create(
        name: String,
        mobile: String,
        areaId: Long,
        detailAddress: String,
        defaultStatus: Boolean,
    ): Result<Long>

    suspend fun update(
        id: Long,
        name: String,
        mobile: String,
        areaId: Long,
        detailAddress: String,
        defaultStatus: Boolean,
    ): Result<Unit>

    suspend fun delete(id: Long): Result<Unit>
}
