/*
 * Full-page state views for the catalog feature: a centered brand-colored spinner, a shared
 * MallStateView with a retry action, and a padded centered message. Each is stateless, so the
 * caller decides which one to show from its own state.
 */
package com.fennetor.app.feature.catalog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.component.MallStateAction
import com.fennetor.app.core.designsystem.component.MallStateView
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextSecondary

/** 整页加载中。 */
@Composable
internal fun LoadingContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = BrandPrimary)
    }
}

/** 整页加载失败 + 重试。 */
@Composable
internal fun ErrorContent(onRetry: () -> Unit) {
    // The retry button hands back the caller's onRetry unchanged, so the caller decides what gets
    // reloaded.
    MallStateView(
        icon = Icons.Outlined.CloudOff,
        title = "加载失败",
        message = "网络似乎不太顺畅，请稍后重试",
        iconTint = TextMuted,
        action = MallStateAction("重试", onRetry),
    )
}

/** 整页空态提示。 */
@Composable
internal fun EmptyContent(text: String) {
    // The padding keeps long empty-state text away from the screen edges while it stays centered.
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text, fontSize = 14.sp, color = TextSecondary)
    }
}
