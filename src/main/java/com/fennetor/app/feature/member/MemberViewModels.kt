package com.fennetor.app.feature.member

import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.model.Banner

/** 取指定广告位的第一条 SDK 广告，请求失败或没有时返回 null */
internal suspend fun BannerRepository.memberAd(position: Int): Banner? =
    getBanners(position).getOrNull()?.firstOrNull { it.isSdkAd }
