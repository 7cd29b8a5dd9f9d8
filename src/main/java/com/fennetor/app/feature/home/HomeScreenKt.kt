package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.component.MallStateAction
import com.fennetor.app.core.designsystem.component.MallStateView
import com.fennetor.app.core.designsystem.theme.AccentOrange
import com.fennetor.app.core.designsystem.theme.GoldText
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.model.ProductSpu
import java.util.Locale

@Composable
private fun RankBadge(rank: Int) {
    // Only ranks 1 to 3 get a colored circle; other ranks fall back to muted plain text.
    val badgeColor: Color? = when (rank) {
        1 -> GoldText
        2 -> TextLighter
        3 -> AccentOrange
        else -> null
    }
    // The fixed 24dp width keeps badge and plain ranks aligned in one column.
    Box(modifier = Modifier.width(24.dp), contentAlignment = Alignment.Center) {
        if (badgeColor != null) {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(badgeColor),
                contentAlignment = Alignment.Center,
            ) {
                Text("$rank", color = NeutralWhite, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        } else {
            Text("$rank", color = TextMuted, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun LoadingContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
private fun ErrorContent(onRetry: () -> Unit) {
    MallStateView(
        icon = Icons.Outlined.CloudOff,
        title = "加载失败",
        message = "网络似乎不太顺畅，请稍后重试",
        iconTint = TextMuted,
        action = MallStateAction("重试", onRetry),
    )
}

private fun ProductSpu.toFeedItem(index: Int): HomeFeedItem {
    // Feed position picks the gradient and wraps around, so with 4 gradients index 5 reuses
    // gradient 1; an empty gradient list throws here.
    val gradient = FEED_GRADIENTS[index % FEED_GRADIENTS.size]
    // The short tag is the name's first character, or empty when the name is empty.
    return HomeFeedItem(
        id = id,
        title = name,
        price = price,
        originalPrice = marketPrice,
        salesText = formatSold(salesCount),
        image = picUrl,
        gradients = listOf(gradient.first, gradient.second),
        shortTag = name.take(1),
    )
}

// Counts of 10,000 and more are shown in units of 万 with one decimal.
private fun formatSold(count: Int): String {
    // Zero or negative counts show no sales text instead of "0".
    if (count <= 0) return ""
    // Locale.US keeps the decimal point as "." on any device; 12345 gives "1.2万", and 99999 rounds
    // up to "10.0万".
    return if (count >= 10_000) "%.1f万".format(Locale.US, count / 10000.0) else "$count"
}
