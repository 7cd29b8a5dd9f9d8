/*
 * Draws a fixed-height page header: a white, full-width bar with the title centred by the Box and
 * a back arrow pinned to the start edge only when a back callback is given, both tinted with one
 * color.
 */
package com.fennetor.app.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextPrimary

/** 页面顶栏：标题居中 + 可选返回。 */
@Composable
fun MallTopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    color: Color = TextPrimary,
) {
    // Background comes before statusBarsPadding so the white also fills behind the status bar, and
    // height follows the padding so the 44dp row sits below that inset.
    Box(modifier.fillMaxWidth().background(NeutralWhite).statusBarsPadding().height(44.dp), contentAlignment = Alignment.Center) {
        // The icon aligns itself to CenterStart, so the title stays centred whether or not the
        // arrow is shown.
        if (onBack != null) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack, "返回",
                Modifier.align(Alignment.CenterStart).padding(start = 12.dp).size(24.dp).clickable(onClick = onBack),
                tint = color,
            )
        }
        Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = color)
    }
}
