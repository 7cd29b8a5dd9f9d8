/*
 * Wraps address HTTP calls in Result values and runs each call on the injected IO dispatcher. Each
 * method unwraps the response with dataOrThrow inside runCatching, so a thrown exception becomes a
 * failed Result. Reads convert each AddressDto to Address through toModel. Writes send an
 * AddressSaveRequest built from the caller's fields.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.Address
import com.fennetor.app.core.network.api.AddressApi
import com.fennetor.app.core.network.model.AddressDto
import com.fennetor.app.core.network.model.AddressSaveRequest
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 收货地址仓储实现。
 * - Suspend-only，`getDefault()` 可能返回空（无默认地址）
 * - `create()` 返回新地址 id
 */
class AddressRepositoryImpl @Inject constructor(
  private val addressApi: AddressApi,
  @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : AddressRepository {

  override suspend fun getList(): Result<List<Address>> = withContext(ioDispatcher) {
    // A null list becomes empty, and entries without an id are dropped, so three DTOs with one
    // null id yield two addresses.
    runCatching { addressApi.list().dataOrThrow().orEmpty().mapNotNull(AddressDto::toModel) }
  }

  override suspend fun get(id: Long): Result<Address> = withContext(ioDispatcher) {
    runCatching {
      // A missing body and a DTO with no id both end as a failed Result carrying ApiException.
      addressApi.get(id).dataOrThrow()?.toModel() ?: throw ApiException(null, "地址不存在")
    }
  }

  override suspend fun getDefault(): Result<Address?> = withContext(ioDispatcher) {
    // Unlike get, a missing default or an id-less DTO gives a successful null.
    runCatching { addressApi.getDefault().dataOrThrow()?.toModel() }
  }

  override suspend fun create(
    name: String,
    mobile: String,
    areaId: Long,
    detailAddress: String,
    defaultStatus: Boolean,
  ): Result<Long> = withContext(ioDispatcher) {
    runCatching {
      // A null id in the response is returned as 0L rather than as a failure.
      addressApi.create(
        AddressSaveRequest(
          name = name,
          mobile = mobile,
          areaId = areaId,
          detailAddress = detailAddress,
          defaultStatus = defaultStatus,
        ),
      ).dataOrThrow() ?: 0L
    }
  }

  override suspend fun update(
    id: Long,
    name: String,
    mobile: String,
    areaId: Long,
    detailAddress: String,
    defaultStatus: Boolean,
  ): Result<Unit> = withContext(ioDispatcher) {
    runCatching {
      // Uses the same request shape as create, with id set so the existing record is targeted.
      addressApi.update(
        AddressSaveRequest(
          id = id,
          name = name,
          mobile = mobile,
          areaId = areaId,
          detailAddress = detailAddress,
          defaultStatus = defaultStatus,
        ),
      ).dataOrThrow()
      // The response data is discarded; only success or the thrown error matters.
      Unit
    }
  }

  override suspend fun delete(id: Long): Result<Unit> = withContext(ioDispatcher) {
    runCatching { addressApi.delete(id).dataOrThrow(); Unit }
  }
}

internal fun AddressDto.toModel(): Address? {
    // An id-less DTO maps to null; other null fields fall back to empty strings, area id 0 and
    // non-default.
    val resolvedId = id ?: return null
    return Address(
        id = resolvedId,
        name = name.orEmpty(),
        mobile = mobile.orEmpty(),
        areaId = areaId ?: 0L,
        areaName = areaName.orEmpty(),
        detailAddress = detailAddress.orEmpty(),
        defaultStatus = defaultStatus ?: false,
    )
}
