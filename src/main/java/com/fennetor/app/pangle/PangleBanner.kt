/*
 * Shows the banner through the shared view-ad composable and lets the splash start the same banner
 * early. The early banner uses slot 0 so that it can be adopted by key. findActivity unwraps
 * context wrappers to reach the hosting activity.
 */
package com.fennetor.app.pangle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable

@Composable
fun PangleBanner(
    session: PangleHomeAdSession,
    codeId: String,
    enabled: Boolean,
    onResult: (Float) -> Unit,
    visible: Boolean = true,
) {
    PangleViewAd(
        session = session,
        kind = AdKind.BANNER,
        codeId = codeId,
        active = enabled,
        onResult = onResult,
        attach = visible,
    ) { activity, width ->
        BannerController(activity, codeId, width)
    }
}

/** Creates the home banner while the splash is showing, so home can adopt it
 *  when its own banner slot composes. */
fun prefetchHomeBanner(activity: Activity, codeId: String, widthDp: Float) {
    // Slot 0 makes the key match what the home banner later asks to take.
    PangleAdPrefetcher.prefetch(activity, AdKind.BANNER, codeId, 0) {
        BannerController(
            activity = activity,
            codeId = codeId,
            widthDp = widthDp,
        )
    }
}

fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

internal const val AD_WIDTH_DP = 300f
internal const val AD_HEIGHT_DP = 150f
