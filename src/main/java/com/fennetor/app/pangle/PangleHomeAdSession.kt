package com.fennetor.app.pangle

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

private const val BANNER_STANDBY_LEAD_MS = 10_000L

private const val BANNER_STANDBY_RETRY_MS = 10_000L

internal fun adKey(kind: AdKind, codeId: String, slot: Int): String = "$kind:$codeId#$slot"

/**
 * Example: 360.0 and 361.5 count as the same width, 360 and 362 do not.
 */
fun sameAdWidth(a: Float, b: Float): Boolean = abs(a - b) < 2f

/**
 * 广告面的复用会话：按 kind/codeId/slot 缓存控制器，切回时直接复用。
 *
 * A list or tab screen holds one via [rememberPangleHomeAdSession] and hands it to its [PangleViewAd]
 * cells.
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
                if (existing.disposed) {
                    existing.event("released", detail = "reason=disposed_cache")
                } else {
                    existing.event(
                        "width_mismatch",
                        detail = "desiredDp=${widthDp.roundToInt()} actualDp=${existing.widthDp.roundToInt()}",
                    )
                }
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

    /** Drop the cached controller for a cell that left composition, so a re-added cell rebuilds it. */
    internal fun evict(kind: AdKind, codeId: String, slot: Int = 0) {
        val key = adKey(kind, codeId, slot)
        // Absent or already disposed entries are left alone; a disposed entry is replaced on the
        // next obtain.
        val controller = entries[key]?.takeIf { !it.disposed } ?: return
        entries.remove(key)
        controller.event("released", detail = "reason=left_composition")
        controller.destroy()
    }

    /**
     * Every controller is destroyed, but only live ones are reported as released. Both maps are
     * cleared after destroy, so later obtain calls build fresh controllers.
     */
    fun close() {
        (entries.values + standbys.values).forEach {
            if (!it.disposed) it.event("released", detail = "reason=session_close")
            it.destroy()
        }
        entries.clear()
        standbys.clear()
    }
}

/** A session scoped to a list/tab screen: banner controllers are kept while scrolling and disposed on leave. */
@Composable
internal fun rememberPangleHomeAdSession(): PangleHomeAdSession {
    PangleAdRuntime.policy(LocalContext.current)
    return remember { PangleHomeAdSession() }.also { DisposableEffect(it) { onDispose(it::close) } }
}

/**
 * One ad cell of a session. Reports the rendered height through [onResult], or 0 when the SDK
 * does not become ready in time while the cell is active and resumed.
 */
@Composable
internal fun PangleViewAd(
    session: PangleHomeAdSession,
    kind: AdKind,
    codeId: String,
    active: Boolean,
    onResult: (Float) -> Unit,
    slot: Int = 0,
    attach: Boolean = true,
    factory: (Activity, Float) -> ViewAdController,
) {
    val activity = LocalContext.current.findActivity() ?: return
    val ready by PangleSdkInitializer.ready.collectAsStateWithLifecycle()
    val settings by PangleAdRuntime.config.collectAsStateWithLifecycle()
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    val resumed = lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
    val report by rememberUpdatedState(onResult)
    LaunchedEffect(codeId, active, resumed) {
        if (!active || !resumed) return@LaunchedEffect
        // Reports 0 only if the SDK is not ready within 10 s; a change of codeId, active or
        // resumed restarts the wait.
        val sdkReady = withTimeoutOrNull(10_000L) { PangleSdkInitializer.ready.first { it } }
        if (sdkReady != true) report(0f)
    }
    if (!ready) return
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val width = maxWidth.value
        // An unbounded or zero width has no usable ad width, so nothing is built.
        if (!width.isFinite() || width <= 0f) return@BoxWithConstraints
        if (attach) {
            LaunchedEffect(kind, width) { PangleAdRuntime.rememberAdWidth(activity, kind, width) }
        }
        // Bumped to force a fresh controller for the same slot and width.
        var generation by remember(session, kind, codeId, slot, width) { mutableIntStateOf(0) }
        // obtain keys by kind, codeId and slot; a cached controller of another width is replaced.
        val controller = remember(session, kind, codeId, slot, width, generation) {
            session.obtain(kind, codeId, slot, width) { factory(activity, width) }
        }
        DisposableEffect(controller, active, resumed) {
            controller.setActive(active && resumed)
            // A controller that never started requests its ad once its cell is active and resumed.
            if (active && resumed && controller.idle) controller.start("request_on_screen")
            // Deactivating on dispose means a controller is never left active after its inputs
            // change or the cell leaves.
            onDispose { controller.setActive(false) }
        }
        LaunchedEffect(controller, controller.heightDp) { report(controller.heightDp) }
        // Kept in an array so clearing the flag does not trigger recomposition; it resets for each
        // controller.
        val firstRun = remember(controller) { booleanArrayOf(true) }
        LaunchedEffect(controller, active, resumed) {
            // The first run only records the state; later ones rebuild a controller disposed meanwhile.
            if (firstRun[0]) {
                firstRun[0] = false
                return@LaunchedEffect
            }
            if (active && resumed && controller.disposed) {
                generation++
            }
        }
        LaunchedEffect(controller, active, resumed, settings) {
            controller.updateRetention()
            if (!active || !resumed) return@LaunchedEffect
            // collectLatest drops a pending standby wait whenever loadedAt or shownAt changes.
            snapshotFlow { controller.loadedAt to controller.shownAt }.collectLatest { (_, shownAt) ->
                if (kind != AdKind.BANNER || shownAt == null) return@collectLatest
                // Prepare the replacement banner shortly before the shown one is due for refresh.
                delay((settings.bannerRefreshMs - BANNER_STANDBY_LEAD_MS).coerceAtLeast(0L))
                PangleSdkInitializer.ready.first { it }
                // Each pass prepares a standby and, once it has rendered, promotes it and bumps
                // generation so the remember below obtains it; it repeats every 10 s until this
                // controller reports disposed.
                while (!controller.disposed) {
                    val next = session.standby(controller) { factory(activity, width) }
                    if (!next.disposed && next.heightDp > 0f) {
                        session.promote(controller, next)
                        generation++
                        break
                    }
                    delay(BANNER_STANDBY_RETRY_MS)
                }
            }
        }
        if (attachRendered(attach, resumed, controller.heightDp, controller.disposed)) {
            val modifier = if (kind == AdKind.BANNER) {
                Modifier.fillMaxWidth().height(controller.heightDp.dp)
            } else {
                Modifier.fillMaxWidth()
            }
            // Keyed so a new controller gets a new AndroidView and its own container.
            key(controller) {
                AndroidView(
                    factory = {
                        // The container may still hang on a previous host view.
                        controller.container.also { (it.parent as? ViewGroup)?.removeView(it) }
                    },
                    modifier = modifier,
                )
            }
        }
    }
}

/**
 * A zero height or a disposed controller never attaches its container.
 */
fun attachRendered(attach: Boolean, resumed: Boolean, heightDp: Float, disposed: Boolean): Boolean =
    attach && resumed && heightDp > 0f && !disposed
