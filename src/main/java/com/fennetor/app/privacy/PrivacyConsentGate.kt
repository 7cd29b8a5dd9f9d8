/*
 * Decides what the app shows based on a stored privacy flag. While the flag's first value is still
 * loading, a blank surface is shown; when it is true, the wrapped content is shown; when it is
 * false, a consent card is drawn over the splash artwork. Tapping an in-app agreement or policy
 * link replaces the whole screen with that protocol page, held in local state, and back or the
 * page's close callback returns to the card. The card never writes the flag itself, so the content
 * appears only once privacyAgreed emits true after onAgreed runs. Disagreeing finishes every
 * activity in the task.
 */
package com.fennetor.app.privacy

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.R
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.ChevronGray
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.ProtocolType
import com.fennetor.app.feature.mine.ProtocolRoute
import com.fennetor.app.ui.SplashArtwork

@Composable
fun PrivacyConsentGate(
    preferences: MallPreferencesDataSource,
    onAgreed: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The initial value null separates "not read yet" from false, so users who already agreed
    // never see the consent card flash before the stored value arrives.
    when (preferences.privacyAgreed.collectAsState(initial = null).value) {
        null -> Surface(modifier = Modifier.fillMaxSize()) {}
        true -> content()
        false -> ConsentScreen(onAgreed)
    }
}

@Composable
private fun ConsentScreen(onAgreed: () -> Unit) {
    // Null means the card is shown and a ProtocolType means that page is open; plain remember does
    // not keep this across activity recreation.
    var page by remember { mutableStateOf<ProtocolType?>(null) }
    // The as? cast yields null when the context is not an Activity, and then the disagree button
    // does nothing.
    val activity = LocalContext.current as? Activity
    page?.let {
        // This back handler is only registered while a page is open, so back closes the page
        // instead of leaving; while the card is shown, nothing here intercepts back.
        BackHandler { page = null }
        ProtocolRoute(it, { page = null })
        // The return skips composing the card entirely while a page is shown.
        return
    }
    Box(Modifier.fillMaxSize()) {
        SplashArtwork()
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.24f)),
            Alignment.Center,
        ) {
            // Both links and buttons only change state or call back upward; no navigation happens
            // here.
            ConsentCard(
                onOpen = { page = it },
                onAgreed = onAgreed,
                onDisagree = { activity?.finishAffinity() },
            )
        }
    }
}

@Composable
private fun ConsentCard(
    onOpen: (ProtocolType) -> Unit,
    onAgreed: () -> Unit,
    onDisagree: () -> Unit,
) {
    val appName = stringResource(R.string.app_name)
    // The body takes 20% of screen height, clamped to 140..220 dp. For example, an 800 dp screen
    // gives 160 dp, 600 dp gives 120 dp which is raised to 140 dp, and 1200 dp gives 240 dp which
    // is capped at 220 dp.
    val bodyHeight = (LocalConfiguration.current.screenHeightDp * 0.20f)
        .coerceIn(140f, 220f).dp
    val linkStyle = TextLinkStyles(SpanStyle(color = BrandPrimary))
    val bodyScroll = rememberScrollState()
    Column(
        Modifier
            .fillMaxWidth(0.82f)
            .widthIn(max = 360.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
    ) {
        Text(
            "用户协议与隐私政策",
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 22.dp, bottom = 16.dp),
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        // scrollIndicator comes before verticalScroll, so it draws in the fixed bodyHeight box
        // without scroll translation and stays at the viewport's right edge. The horizontal
        // padding comes after the scroll, so it pads the text but not the thumb.
        Column(
            Modifier
                .fillMaxWidth()
                .height(bodyHeight)
                .scrollIndicator(bodyScroll)
                .verticalScroll(bodyScroll)
                .padding(horizontal = 20.dp),
        ) {
            BodyText("欢迎使用$appName！")
            LinkedBodyText(
                "我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》与《隐私政策》，重点包括：",
                onOpen,
            )
            BodyText("1. 在您同意后，我们会收集设备信息（如设备标识符、设备型号、系统版本），用于保障账号与交易安全、防范欺诈风险、优化服务体验；")
            BodyText("2. 当您使用需要调用位置等系统权限的功能时，我们会在您触发该功能时向您说明使用目的并征求授权，您可以拒绝，拒绝后不影响您使用其他功能；")
            // This paragraph is built inline because its links are external URL annotations, which
            // Compose opens through the URI handler rather than through onOpen.
            Text(
                buildAnnotatedString {
                    append("3. 本应用接入北京巨量引擎网络技术有限公司的穿山甲广告 SDK 及融合 SDK（GroMore），用于广告展示、个性化推荐、效果统计和反作弊。")
                    append("同意后才会启动该 SDK，")
                    append("SDK 会收集设备标识符（Android ID、OAID）、设备型号、系统版本及网络信息。")
                    append("您可以在「我的 - 设置 - 个性化推荐」中关闭个性化广告。")
                    append("详情请查看")
                    withLink(
                        LinkAnnotation.Url(
                            "https://www.csjplatform.com/privacy",
                            linkStyle,
                        ),
                    ) { append("《穿山甲广告 SDK 隐私政策》") }
                    append("、")
                    withLink(
                        LinkAnnotation.Url(
                            "https://www.csjplatform.com/terms/gromoresdk-privacy",
                            linkStyle,
                        ),
                    ) { append("《融合 SDK 隐私政策》") }
                    append("；")
                },
                color = TextSecondary,
                fontSize = 15.sp,
                lineHeight = 24.sp,
            )
            LinkedBodyText("4. 您可以通过《隐私政策》了解我们如何收集、使用、存储和保护您的个人信息，以及您享有的查阅、更正、删除等权利。", onOpen)
        }
        ConsentLinkRow(onOpen)
        Row(Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 6.dp)) {
            // Equal weights split the row in half between the two buttons.
            CardButton("不同意", TextPrimary, onDisagree, Modifier.weight(1f))
            CardButton("同意并继续", BrandPrimary, onAgreed, Modifier.weight(1f))
        }
    }
}

@Composable
private fun BodyText(text: String) {
    Text(
        text,
        Modifier.padding(bottom = 4.dp),
        color = TextSecondary,
        fontSize = 15.sp,
        lineHeight = 24.sp,
    )
}

/**
 * Used for paragraphs containing the protocol labels, which become links that call onOpen instead
 * of opening URLs.
 */
@Composable
private fun LinkedBodyText(text: String, onOpen: (ProtocolType) -> Unit) {
    val linkStyle = TextLinkStyles(SpanStyle(color = BrandPrimary))
    val annotated = buildLinkedBody(text, linkStyle, onOpen)
    Text(
        annotated,
        Modifier.padding(bottom = 4.dp),
        color = TextSecondary,
        fontSize = 15.sp,
        lineHeight = 24.sp,
    )
}

// Turns every occurrence of the agreement / policy labels in the text into a clickable link.
private fun buildLinkedBody(
    text: String,
    linkStyle: TextLinkStyles,
    onOpen: (ProtocolType) -> Unit,
): AnnotatedString = buildAnnotatedString {
    var index = 0
    while (index < text.length) {
        // Each pass finds the nearest occurrence of either label at or after index; a missing
        // label maps to null and is dropped by listOfNotNull.
        val nextAgreement = text.indexOf(USER_AGREEMENT_LABEL, index).takeIf { it >= 0 }
        val nextPolicy = text.indexOf(PRIVACY_POLICY_LABEL, index).takeIf { it >= 0 }
        val matchIndex = listOfNotNull(nextAgreement, nextPolicy).minOrNull() ?: break
        // A tie is impossible because the two labels are distinct strings of equal length, so at
        // most one can match at a given index.
        val isAgreement = matchIndex == nextAgreement
        val label = if (isAgreement) USER_AGREEMENT_LABEL else PRIVACY_POLICY_LABEL
        val type = if (isAgreement) ProtocolType.USER_AGREEMENT else ProtocolType.PRIVACY_POLICY
        append(text.substring(index, matchIndex))
        withLink(
            LinkAnnotation.Clickable(
                tag = "protocol_link_$matchIndex",
                styles = linkStyle,
            ) {
                onOpen(type)
            },
        ) { append(label) }
        // Jumping past the label guarantees progress, so the loop ends. For "…《用户协议》与《隐私政策》…" the
        // agreement link is emitted first, then the policy link.
        index = matchIndex + label.length
    }
    // If the last label ends the text, index equals the length and this appends an empty string.
    append(text.substring(index))
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ConsentLinkRow(onOpen: (ProtocolType) -> Unit) {
    FlowRow(Modifier.fillMaxWidth().padding(start = 20.dp, top = 6.dp, end = 20.dp)) {
        LinkSegment("阅读完整的", TextMuted)
        LinkSegment(USER_AGREEMENT_LABEL, BrandPrimary) { onOpen(ProtocolType.USER_AGREEMENT) }
        LinkSegment("和", TextMuted)
        LinkSegment(PRIVACY_POLICY_LABEL, BrandPrimary) { onOpen(ProtocolType.PRIVACY_POLICY) }
        LinkSegment("了解详细内容。", TextMuted)
    }
}

@Composable
private fun LinkSegment(text: String, color: Color, onClick: (() -> Unit)? = null) {
    Text(
        text,
        Modifier
            .then(onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier)
            .padding(vertical = 6.dp),
        color = color,
        fontSize = 15.sp,
        lineHeight = 24.sp,
    )
}

@Composable
private fun CardButton(text: String, color: Color, onClick: () -> Unit, modifier: Modifier) {
    // The whole 52 dp box is the touch target, not just the label.
    Box(
        modifier
            .height(52.dp)
            .clickable(onClick = onClick),
        Alignment.Center,
    ) { Text(text, color = color, fontSize = 16.sp, fontWeight = FontWeight.Medium) }
}

// Draws a thin scroll thumb along the right edge while the content is scrollable.
private fun Modifier.scrollIndicator(scrollState: ScrollState): Modifier = drawWithContent {
    drawContent()

    if (scrollState.maxValue <= 0) return@drawWithContent

    val trackHeight = size.height
    // The content height is trackHeight plus maxValue, so this scales the track by the visible
    // fraction. For example, a track of 200 px with maxValue 600 gives 200*200/800 = 50 px.
    val visibleHeight = trackHeight * trackHeight / (trackHeight + scrollState.maxValue)
    val thumbHeight = visibleHeight.coerceAtLeast(24.dp.toPx())
    val scrollFraction = scrollState.value.toFloat() / scrollState.maxValue.toFloat()
    // The thumb travels over the track minus its own height. Continuing the example with value
    // 300, the top is 0.5*(200-50) = 75 px.
    val thumbTop = scrollFraction * (trackHeight - thumbHeight)
    val thumbWidth = 3.dp.toPx()

    drawRoundRect(
        color = ChevronGray,
        topLeft = Offset(size.width - thumbWidth - 6.dp.toPx(), thumbTop),
        size = Size(thumbWidth, thumbHeight),
        cornerRadius = CornerRadius(thumbWidth / 2),
    )
}

/**
 * The link builder and the link row both use these labels; body text must contain them verbatim to
 * get links.
 */
private const val PRIVACY_POLICY_LABEL = "《隐私政策》"
private const val USER_AGREEMENT_LABEL = "《用户协议》"
