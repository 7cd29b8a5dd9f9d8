/*
 * Fetches the banners for one position on the IO dispatcher and keeps only the entries whose
 * content type suits that position. Nullable DTO fields fall back to zero or empty values before
 * the checks, so every returned Banner has non-null fields. Any error becomes a failed Result,
 * except cancellation, which is rethrown.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.BannerPosition
import com.fennetor.app.core.network.api.BannerApi
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * [BannerRepository] 真实实现。
 */
class BannerRepositoryImpl @Inject constructor(
    private val bannerApi: BannerApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : BannerRepository {

    /**
     * Positions in this set reject type 0 link banners and accept type 1 ad banners.
     */
    private companion object {
        /**
         * 只展示 SDK 广告的 banner position 集合。
         */
        val SDK_ONLY_POSITIONS = setOf(
            BannerPosition.SPLASH, BannerPosition.HOME_FEED, BannerPosition.MEMBER_REWARD, BannerPosition.MEMBER_CARD,
        )
    }

    override suspend fun getBanners(position: Int): Result<List<Banner>> = withContext(ioDispatcher) {
        // runCatching also catches CancellationException, so the onFailure below rethrows it to
        // let coroutine cancellation still propagate.
        runCatching {
            // A null payload gives an empty successful list, not a failure.
            val dtos = bannerApi.list(position = position).dataOrThrow() ?: emptyList()
            dtos.mapNotNull { dto ->
                val contentType = dto.contentType ?: 0
                val adCodeId = dto.adCodeId ?: ""
                val url = dto.url ?: ""
                // 0：需有 url 且不在 SDK 位；1：仅首页或 SDK 位，且 adCodeId 为数字
                val keep = when (contentType) {
                    0 -> url.isNotBlank() && position !in SDK_ONLY_POSITIONS
                    // HOME accepts type 1 but is outside the set, so it can show both types. An
                    // adCodeId of "12345" passes, while "ab12" or a missing one does not.
                    1 -> (position == BannerPosition.HOME || position in SDK_ONLY_POSITIONS) &&
                        adCodeId.matches(Regex("[0-9]{1,32}"))
                    else -> false
                }
                // Returning null here makes mapNotNull drop the entry.
                if (!keep) return@mapNotNull null
                Banner(
                    id = dto.id ?: 0L,
                    title = dto.title.orEmpty(),
                    subtitle = dto.subtitle.orEmpty(),
                    ctaText = dto.ctaText.orEmpty(),
                    bgColorStart = dto.bgColorStart.orEmpty(),
                    bgColorEnd = dto.bgColorEnd.orEmpty(),
                    iconText = dto.iconText.orEmpty(),
                    url = url,
                    picUrl = dto.picUrl.orEmpty(),
                    contentType = contentType,
                    adCodeId = adCodeId,
                )
            }
        }.onFailure { t ->
            if (t is CancellationException) throw t
        }
    }
}
