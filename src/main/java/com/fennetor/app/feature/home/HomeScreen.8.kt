package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.inputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.neutralWhite
import com.fennetor.app.core.designsystem.theme.priceRed
import com.fennetor.app.core.designsystem.theme.textLighter
import com.fennetor.app.core.designsystem.theme.textMuted
import com.fennetor.app.core.designsystem.theme.textPrimary

/**
 * The row is 8dp taller than the image, which leaves 4dp above and below it once it is centred
 * vertically.
 */
private val RANK_ROW_HEIGHT = 96.dp
private val RANK_IMG_SIZE = 88.dp

/**
 * A tap passes the item's id to onClick.
 */
@Composable
private fun RankRow(
    item: HomeFeedItem,
    rank: Int,
    onClick: (Long) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(RANK_ROW_HEIGHT)
            .clickable { onClick(item.id) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Rank badge
        RankBadge(rank = rank)

        // Product image
        if (item.picUrl != null && item.picUrl.isNotBlank()) {
            // A null or blank URL falls back to the gradient box. Both branches use the same size
            // and start padding, so the text column lines up either way.
            AsyncImage(
                model = item.picUrl,
                contentDescription = item.name,
                modifier = Modifier
                    .padding(start = MallSpacing.gap)
                    .size(RANK_IMG_SIZE)
                    .clip(MallShapes.card)
                    .background(inputBackgroundAlt),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Fallback: gradient placeholder
            Box(
                modifier = Modifier
                    .padding(start = MallSpacing.gap)
                    .size(RANK_IMG_SIZE)
                    .clip(MallShapes.card)
                    .background(
                        Brush.linearGradient(
                            colors = item.gradient,
                            start = Offset(0f, 0f),
                            end = Offset(400f, 400f),
                        ),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = item.initial,
                    color = neutralWhite.copy(alpha = 0.85f),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
        }

        // Name + price
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = MallSpacing.gap)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Two lines at 20sp line height take about 40sp, which leaves room for the price row
            // inside the fixed row height.
            Text(
                text = item.name,
                color = textPrimary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The weight spacer pushes the price row to the bottom of the column. It only works
            // because the column fills the fixed row height, so the name stays on top and the
            // price stays on the bottom edge.
            Spacer(Modifier.weight(1f))
            // Bottom alignment sets the small currency sign level with the foot of the larger
            // amount beside it.
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = "¥",
                    color = priceRed,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = PriceUtils.fenToYuan(item.priceFen),
                    color = priceRed,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The struck-through market price shows only when it is strictly higher than the
                // selling price. A null, equal or lower value hides it.
                if (item.marketPriceFen != null && item.marketPriceFen > item.priceFen) {
                    Text(
                        text = "¥" + PriceUtils.fenToYuan(item.marketPriceFen),
                        modifier = Modifier.padding(start = 6.dp),
                        color = textMuted,
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.LineThrough,
                    )
                }
                // A blank sold count hides the label entirely.
                if (item.soldText.isNotBlank()) {
                    Text(
                        text = "已售" + item.soldText,
                        modifier = Modifier.padding(start = 6.dp),
                        color = textLighter,
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}
