/*
 * Shows the result screen of the application flow: a fixed header with a back arrow, a success
 * banner, and a white card listing the matched offers read from vm.uiState. Entering the screen
 * calls vm.loadOffers once. The card shows a loading text, an empty text or the offer rows,
 * depending on offers and offersLoading. Each row is drawn by OfferCard. Its button calls
 * vm.openOffer with a callback that forwards the offer name and the received url to onOpenWeb.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.fennetor.app.core.designsystem.theme.BorderCard
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.ChipBlueBg
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.YcOffer

/**
 * "申请结果"页：加载匹配机构（`loadOffers`）并列出；点"去申请"经 `openOffer`
 * 取得链接后外链打开。
 */
@Composable
fun YcResultRoute(
    vm: YcFlowViewModel,
    onBack: () -> Unit,
    onOpenWeb: (String, String) -> Unit,
) {
    // State is read through state.value inside the body, so each change to uiState recomposes the
    // parts that read offers or offersLoading. Collection pauses while the lifecycle is below
    // STARTED.
    val state = vm.uiState.collectAsStateWithLifecycle()
    // 进结果页即加载匹配机构。
    LaunchedEffect(Unit) { vm.loadOffers() }
    // Fills the whole screen with the page background; the Column inside holds the header and the
    // scrolling body.
    Box(Modifier.fillMaxSize().background(Color(0xFFEEF4FD))) {
        Column(Modifier.fillMaxSize()) {
            // background comes before statusBarsPadding, so the header colour also fills the
            // status bar area while the 44dp bar is pushed below it.
            Box(
                Modifier.fillMaxWidth().background(Color(0xFFDBE9FF)).statusBarsPadding(),
            ) {
                // The title is centred on the full width of this 44dp bar, not on the space right
                // of the back icon, so it stays centred whatever the icon's size.
                Box(Modifier.fillMaxWidth().height(44.dp)) {
                    // padding sits before size and clickable, so the tap target is only the 24dp
                    // icon and the 8dp start gap is not clickable.
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        "返回",
                        Modifier.align(Alignment.CenterStart).padding(start = 8.dp)
                            .size(24.dp).clickable(onClick = onBack),
                        tint = TextPrimary,
                    )
                    Text(
                        "申请结果",
                        Modifier.align(Alignment.Center),
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // weight(1f) gives this column the height left below the header, a bounded height that
            // verticalScroll needs; the header above it never scrolls.
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()),
            ) {
                // 顶部成功横幅
                Row(
                    Modifier.fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                listOf(YcColors.ResultTopStart, YcColors.ResultTopEnd),
                            ),
                        )
                        .padding(horizontal = 18.dp, vertical = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 38dp green circle holding a 20dp white check; the check has a null content
                    // description, so accessibility services skip it and read the text beside it.
                    Box(
                        Modifier.size(38.dp).clip(CircleShape).background(YcColors.MatchGreen),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            Icons.Filled.Check,
                            null,
                            Modifier.size(20.dp),
                            tint = NeutralWhite,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(
                            "推送成功",
                            color = TextPrimary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Black,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "稍后专属客服将致电与您对接",
                            color = Color(0xFF5A6B86),
                            fontSize = 12.sp,
                        )
                    }
                }

                // 高通过率卡片，内含机构列表
                Column(
                    Modifier.fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .offset(y = (-12).dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(NeutralWhite)
                        .padding(14.dp),
                ) {
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text(
                            "高通过率",
                            color = TextPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Black,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "申请三家以上通过率更高",
                            color = TextLighter,
                            fontSize = 11.sp,
                        )
                    }
                    Spacer(Modifier.height(12.dp))

                    // offersLoading only matters when the list is empty: true shows the loading
                    // text, false shows the empty message. Once any offer is present the rows show
                    // even if loading is still true.
                    if (state.value.offers.isEmpty()) {
                        Text(
                            if (state.value.offersLoading) "正在加载匹配机构…" else "暂无可申请机构，请稍后再试",
                            Modifier.fillMaxWidth().padding(vertical = 20.dp),
                            color = TextMuted,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            // The click lambda captures this offer, so the callback given to
                            // openOffer forwards that offer's name together with the url it
                            // receives. onOpenWeb runs only if openOffer calls that callback.
                            state.value.offers.forEach { offer ->
                                OfferCard(offer) { vm.openOffer(offer) { url -> onOpenWeb(offer.name, url) } }
                            }
                        }
                        // The end-of-list footer is only shown under a non-empty list.
                        Spacer(Modifier.height(16.dp))
                        Text(
                            "没有更多了~",
                            Modifier.fillMaxWidth().padding(bottom = 4.dp),
                            color = Color(0xFFB7BEC9),
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // The card above is moved up 12dp by offset, which shifts drawing but not layout.
                // The visible gap between the card's bottom and the end of the scroll content is
                // therefore this 20dp plus those 12dp, 32dp in all.
                Spacer(Modifier.height(20.dp))
            }
        }
        // The toast host is the last child of the outer Box, so it draws over the content. It is
        // a BoxScope extension so it can align itself inside that Box.
        YcToastHost(vm)
    }
}

/**
 * Draws one offer row: a badge with the first character of the name, the name, and up to two tags,
 * then quota, pass rate and an apply button that runs onClick.
 */
@Composable
private fun OfferCard(offer: YcOffer, onClick: () -> Unit) {
    // One shape is shared by shadow, background and border, so all three follow the same 12dp
    // rounded outline.
    val shape = RoundedCornerShape(12.dp)
    // Modifier order matters: the shadow is drawn outside, then the shaped white fill and the 1dp
    // border. Padding comes last and keeps the content 12dp inside the border.
    Column(
        Modifier.fillMaxWidth()
            .shadow(4.dp, shape, spotColor = Color(0x0D142850), ambientColor = Color(0x0D142850))
            .background(NeutralWhite, shape)
            .border(1.dp, BorderCard, shape)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(26.dp).clip(RoundedCornerShape(7.dp)).background(ChipBlueBg),
                contentAlignment = Alignment.Center,
            ) {
                // take(1) yields the first character of the name; an empty name leaves the badge
                // blank rather than failing.
                Text(
                    offer.name.take(1),
                    color = BrandPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Black,
                )
            }
            Spacer(Modifier.width(8.dp))
            // weight with fill = false lets a long name shrink and ellipsize so the tags keep
            // their room. A short name keeps its own width, and the tags follow right after it.
            Text(
                offer.name,
                Modifier.weight(1f, fill = false),
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Only the first two tags are drawn, each after an 8dp gap. For tags ["A", "B", "C"],
            // A is shown in the brand colour, B in orange, and C is dropped.
            offer.tags.take(2).forEachIndexed { i, tag ->
                Spacer(Modifier.width(8.dp))
                // softWrap = false keeps a tag on one line; the name, not the tag, is what gives
                // way when space runs short.
                Text(
                    tag,
                    color = if (i == 0) BrandPrimary else Color(0xFFFF8C1A),
                    fontSize = 10.sp,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Column {
                // quotaText is shown exactly as given, with no formatting applied here.
                Text(offer.quotaText, color = TextMuted, fontSize = 17.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(3.dp))
                Text("预估额度(元)", color = TextLighter, fontSize = 11.sp)
            }
            Spacer(Modifier.width(22.dp))
            Column {
                Row(verticalAlignment = Alignment.Bottom) {
                    // passRate is printed verbatim and followed by the smaller " 起" suffix; Bottom
                    // alignment lines the two texts up at their lower edges.
                    Text(offer.passRate, color = TextPrimary, fontSize = 19.sp, fontWeight = FontWeight.Black)
                    Text(" 起", color = TextPrimary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(3.dp))
                Text("通过率", color = TextLighter, fontSize = 11.sp)
            }
            // The weighted spacer takes all free width, pushing the apply button to the right edge
            // of the row.
            Spacer(Modifier.weight(1f))
            // clip comes before background and clickable, so both the gradient and the press
            // ripple stay inside the rounded shape. padding comes after clickable, so the whole
            // padded pill is tappable.
            Box(
                Modifier.clip(RoundedCornerShape(16.dp)).background(ycButtonBrush)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 18.dp, vertical = 8.dp),
            ) { Text("去申请", color = NeutralWhite, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
        }
    }
}
