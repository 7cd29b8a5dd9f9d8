package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.Banner

/**
 * Banner 素材仓库：按 position 拉取 banner 列表。
 */
interface BannerRepository {
    /**
     * 拉取 banner 列表。
     *
     * @param position banner 位置
     */
    suspend fun getBanners(position: Int): Result<List<Banner>>
}
