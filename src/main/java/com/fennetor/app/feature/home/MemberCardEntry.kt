/*
 * Draws two membership prompts for the home screen: an inline card row and a modal dialog. Neither
 * holds any state. Each only reports taps through the callbacks it is given, so the caller decides
 * what opening does and whether the dialog stays on screen. On the row, a tap anywhere, including
 * the pill button, calls onOpen. In the dialog, the gradient body calls onOpen, while the ring
 * below it or a dismiss request calls onDismiss. Sizes and colours come from the shared theme
 * objects plus a few literal colours.
 */
package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandTint
import com.fennetor.app.core.designsystem.theme.GoldText
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextSecondary

/**
 * 首页「会员卡」入口：品牌色块 + 徽章图标 + 文案 + 开通按钮，整行可点击。
 */
@Composable
fun MemberCardEntry(onOpen: () -> Unit) {
    // Modifier order matters here. The outer page padding comes before clip and background, so the
    // tinted card is inset from the screen edges. Clickable comes after clip, so the ripple
    // follows the card shape. The inner gap padding comes last, so that strip is still tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MallSpacing.page)
            .height(72.dp)
            .clip(MallShapes.card)
            .background(BrandTint)
            .clickable(onClick = onOpen)
            .padding(start = MallSpacing.gap, end = MallSpacing.gap),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description is null because the icon is decorative; the text beside it
        // carries the meaning for accessibility.
        Icon(
            imageVector = Icons.Filled.WorkspacePremium,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = BrandPrimary
        )
        // weight(1f) gives this column all the width left after the 28dp icon and the pill, which
        // pushes the pill to the trailing edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = MallSpacing.gap),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = "会员卡",
                color = BrandPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // The subtitle is smaller and uses the secondary colour, so it reads below the 15sp
            // bold title with a 2dp gap.
            Text(
                text = "开通会员卡享会员资格",
                color = TextSecondary,
                fontSize = 11.sp
            )
        }
        // This pill has no click handler of its own. Taps on it reach the row's clickable and call
        // the same onOpen as the rest of the card.
        Box(
            modifier = Modifier
                .clip(MallShapes.pill)
                .background(BrandPrimary)
                .padding(horizontal = 18.dp, vertical = 7.dp)
        ) {
            Text(
                text = "开通",
                color = NeutralWhite,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * 首页会员弹窗：渐变背景 + 会员徽章居中，点击主体触发 onOpen，下方关闭按钮。
 */
@Composable
fun MemberPromptDialog(
    onOpen: () -> Unit,
    onDismiss: () -> Unit
) {
    // The dialog appears only while the caller keeps composing it. A dismiss request from outside
    // the card, such as back or an outside tap, goes to the same onDismiss as the close ring.
    Dialog(onDismissRequest = onDismiss) {
        // The outer column has no background or click, which lets the close ring sit outside the
        // clickable card.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // 弹窗主体：渐变 + 文案 + 徽章，点击触发 onOpen
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(MallShapes.cardLarge)
                    .background(Brush.verticalGradient(listOf(Color(0xFFFF5A4E), Color(0xFFE8322F))))
                    .clickable(onClick = onOpen)
                    .padding(horizontal = 24.dp, vertical = 36.dp),
                verticalArrangement = Arrangement.spacedBy(28.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A 34sp line height on 26sp text keeps the lines apart if the headline wraps.
                Text(
                    text = "快来领取会员资格",
                    color = NeutralWhite,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 34.sp
                )
                // Inside this 84dp badge, the 44dp icon leaves a 20dp margin on each side.
                Box(
                    modifier = Modifier
                        .size(84.dp)
                        .clip(CircleShape)
                        .background(Brush.verticalGradient(listOf(Color(0xFFFFF3C4), GoldText))),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon tint equals the lower gradient stop of the card behind the badge.
                    Icon(
                        imageVector = Icons.Filled.WorkspacePremium,
                        contentDescription = null,
                        modifier = Modifier.size(44.dp),
                        tint = Color(0xFFE8322F)
                    )
                }
            }
            // 关闭按钮：白色描边圆环内一个 ×
            Box(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .border(1.5.dp, NeutralWhite, CircleShape)
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center
            ) {
                // Unlike the decorative badge icons, this icon has a content description, so
                // screen readers announce the close control.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "关闭",
                    modifier = Modifier.size(20.dp),
                    tint = NeutralWhite
                )
            }
        }
    }
}
