package com.fennetor.app.pangle

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.BannerPosition
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 首页广告"预取"：提前拉取首页 banner 与 feed 的 SDK 广告位并预热。
 *
 * 用一个 CompletableDeferred 当闸：[releaseAfter] 放行，[cancel] 在未 armed 时关闸。
 */
class HomeAdPrefetch(
    private val activity: Activity,
    bannerRepository: BannerRepository,
) {
    private val go = CompletableDeferred<Boolean>()
    private var armed = false

    init {
        // 先并发拉取 banner / feed 的广告位配置；闸放行后各自预取，闸被取消则一声不吭。
        val am = activity as? ComponentActivity
        am?.lifecycleScope?.launch {
            val bannerAdDef = async {
                bannerRepository.getBanners(BannerPosition.HOME)
                    .getOrNull()?.firstOrNull { it.isSdkAd }
            }
            val feedAdDef = async {
                bannerRepository.getBanners(BannerPosition.HOME_FEED)
                    .getOrNull()?.firstOrNull { it.isSdkAd }
            }
            // Suspends until releaseAfter or cancel completes the gate, while both slot lookups
            // keep running. False skips all prefetching.
            if (!go.await()) return@launch
            launch { bannerAdDef.await()?.let { prefetchBanner(it) } }
            launch { feedAdDef.await()?.let { prefetchFeed(it) } }
        }
    }

    /** 等 [signal] 完成（最多等 3s）后放行预热；不是 ComponentActivity 时直接关闸。 */
    fun releaseAfter(signal: Deferred<*>) {
        // Set first so a later cancel() cannot close a gate that this call will open.
        armed = true
        val am = activity as? ComponentActivity ?: run { go.complete(false); return }
        am.lifecycleScope.launch {
            // The timeout result is ignored, so the gate opens after at most 3 s even if signal
            // never finishes.
            withTimeoutOrNull(RELEASE_WAIT_MS) { signal.await() }
            go.complete(true)
        }
    }

    /** 关闭闸放弃预热，已 armed 则无效。 */
    fun cancel() { if (!armed) go.complete(false) }

    private fun screenDp(): Float =
        activity.resources.displayMetrics.let { it.widthPixels / it.density }

    private fun usable() = PangleSdkInitializer.isReady() &&
        !activity.isFinishing && !activity.isDestroyed

    private fun prefetchBanner(slot: Banner) {
        if (!usable()) return
        val w = PangleAdRuntime.lastAdWidth(activity, AdKind.BANNER) ?: (screenDp() - 32f)
        prefetchHomeBanner(activity, slot.adCodeId, w)
    }

    private fun prefetchFeed(slot: Banner) {
        if (!usable()) return
        // With no measured width, a 360 dp screen gives 360 - 32 = 328 dp per feed ad: the home
        // lays it at the screen width less MallSpacing.page on each side, like the banner.
        val w = PangleAdRuntime.lastAdWidth(activity, AdKind.FEED) ?: (screenDp() - 32f)
        val cfg = PangleAdRuntime.config.value
        homeFeedPrefetchSlots(cfg.feedAdIntervalProducts, cfg.feedAdMaxSlots)
            .forEach { prefetchHomeFeedAd(activity, slot.adCodeId, it, w) }
    }
}
