/*
 * Keeps ad controllers built ahead of time for one activity, keyed by kind, code id and slot, so a
 * screen can take one over instead of loading again. Binding a different activity, or destruction
 * of the bound one, destroys the pool and forgets taken keys.
 */
package com.fennetor.app.pangle

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

object PangleAdPrefetcher {
    private var owner: WeakReference<Activity?>? = null
    private val pool = mutableMapOf<String, ViewAdController>()
    private val claimed = mutableSetOf<String>()

    internal fun prefetch(
        activity: Activity,
        kind: AdKind,
        codeId: String,
        slot: Int,
        factory: () -> ViewAdController,
    ) {
        bind(activity)
        val key = adKey(kind, codeId, slot)
        // Once take has run for a key, prefetching it again is skipped until the next clear.
        if (key in claimed) return
        val existing = pool[key]
        if (existing != null) {
            if (!existing.disposed) return
            pool.remove(key)
        }
        // A positive delay from the request policy means no prefetch.
        if (PangleAdRuntime.policy(activity).remainingDelay(kind, codeId, slot) > 0) return
        val created = factory()
        created.start("prefetch_during_splash")
        // A controller that disposed itself while starting is not pooled.
        if (!created.disposed) pool[key] = created
    }

    internal fun take(
        kind: AdKind,
        codeId: String,
        slot: Int,
        widthDp: Float,
    ): ViewAdController? {
        val key = adKey(kind, codeId, slot)
        // The key is marked taken even when nothing is pooled.
        claimed += key
        val controller = pool.remove(key) ?: return null
        if (controller.disposed) return null
        // A width mismatch destroys the controller, so the caller loads a fresh ad.
        if (!sameAdWidth(controller.widthDp, widthDp)) {
            controller.event("prefetch_size_mismatch")
            controller.destroy()
            return null
        }
        controller.event("prefetch_adopted")
        return controller
    }

    private fun bind(activity: Activity) {
        if (owner?.get() === activity) return
        clear()
        owner = WeakReference(activity)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Checks identity so a destroyed older activity cannot clear a newer binding.
                if (PangleAdPrefetcher.owner?.get() === activity) clear()
            }
        })
    }

    private fun clear() {
        pool.values.toList().forEach(ViewAdController::destroy)
        pool.clear()
        claimed.clear()
        owner = null
    }
}
