package com.fennetor.app.pangle

import androidx.annotation.MainThread

/**
 * 广告面的复用会话：按 kind/codeId/slot 缓存控制器，切回时直接复用。
 */
class PangleHomeAdSession internal constructor() {
    /**
     * Both maps use the adKey of kind/codeId/slot, so each surface has at most one live and one
     * standby controller.
     */
    private val entries = mutableMapOf<String, ViewAdController>()
    private val standbys = mutableMapOf<String, ViewAdController>()

    /**
     * 取这一处面当前的控制器；没有、已销毁或宽度变过时，优先从预加载仓库取，否则按 [factory] 新建。
     */
    internal fun obtain(
        kind: AdKind,
        codeId: String,
        slot: Int,
        widthDp: Float,
        factory: () -> ViewAdController,
    ): ViewAdController {
        val key = adKey(kind, codeId, slot)
        entries[key]?.let { existing ->
            if (existing.disposed || !sameAdWidth(existing.widthDp, widthDp)) {
                // The stale entry is destroyed but left in the map; it is overwritten below.
                existing.destroy()
            } else {
                return existing
            }
        }
        // A prefetched controller wins over the factory, which runs only when take returns null.
        val fresh = PangleAdPrefetcher.take(kind, codeId, slot, widthDp) ?: factory()
        entries[key] = fresh
        return fresh
    }

    /** 给 [current] 准备备用控制器：已有且未销毁、宽度一致则复用，否则用 [factory] 新建并 start。 */
    @MainThread
    internal fun standby(current: ViewAdController, factory: () -> ViewAdController): ViewAdController {
        val key = current.key
        standbys[key]?.let { existing ->
            if (existing.disposed || !sameAdWidth(existing.widthDp, current.widthDp)) {
                existing.destroy()
            } else {
                return existing
            }
        }
        return factory().also {
            standbys[key] = it
            // Only a newly built standby is started; a reused one is returned without a second
            // start.
            it.start("request_banner_standby")
        }
    }

    /** 秒切：[next] 升为键下正式实例，[current] 销毁。 */
    @MainThread
    internal fun promote(current: ViewAdController, next: ViewAdController) {
        val key = current.key
        // Identity check: a different standby under this key is kept.
        if (standbys[key] === next) standbys.remove(key)
        entries[key] = next
        current.destroy()
    }

    /** 释放 [current] 对应 standby。 */
    @MainThread
    internal fun dropStandby(current: ViewAdController) {
        standbys.remove(current.key)?.destroy()
    }

    /**
     * Both maps are cleared after destroy, so later obtain calls build fresh controllers.
     */
    fun close() {
        (entries.values + standbys.values).forEach(ViewAdController::destroy)
        entries.clear()
        standbys.clear()
    }
}
