/*
 * Preview entry point that always refuses: it logs a warning and returns false.
 */
package com.fennetor.app.pangle

import android.app.Activity
import timber.log.Timber

/** 广告预览工具入口；当前构建不可用，只记日志并返回 false。 */
object PanglePreviewLauncher {
    fun launch(activity: Activity): Boolean {
        Timber.tag("PangleSdk").w("SDK 未就绪或当前不是 Debug 包，不能打开预览工具")
        return false
    }
}
