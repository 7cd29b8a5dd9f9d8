/*
 * Builds the member-card page: a top bar over a scrolling column with a card painted on Canvas, a
 * success notice, one ticket per coupon template and an optional ad slot. MemberCardRoute renders
 * everything from the view model's uiState. A ticket's button calls viewModel.take for templates
 * that can be taken and onUseCoupon for the rest. takingId disables only the ticket being taken.
 * The injected sdkAd composable reports its height back so the slot can size or hide itself. The
 * card and ticket art are DrawScope routines that work in dp, either as density multiples or on
 * 24-unit grids.
 */
package com.fennetor.app.feature.member

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.GoldText
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.CouponTemplate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared by the card border, light strips, rings, crown watermark and bottom rule; each use
 * changes only the alpha.
 */
private val CardGold = Color(0xFFFFD591)

/**
 * sdkAd receives the banner, whether the lifecycle is at least RESUMED, and a callback for its
 * measured height in dp.
 */
@Composable
fun MemberCardRoute(
    onBack: () -> Unit,
    onOpenLogin: () -> Unit,
    onUseCoupon: () -> Unit,
    sdkAd: @Composable (Banner, Boolean, (Float) -> Unit) -> Unit,
    viewModel: MemberCardViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    MemberCardEventCollector(viewModel.events, onOpenLogin)
    // The lifecycle state is collected as Compose state, so the ad recomposes with false as soon
    // as the screen drops below RESUMED and with true again on resume.
    val isAdResumed = LocalLifecycleOwner.current.lifecycle
        .currentStateFlow
        .collectAsStateWithLifecycle()
        .value
        .isAtLeast(Lifecycle.State.RESUMED)
    Column(
        Modifier
            .fillMaxSize()
            .background(PageBackground)
    ) {
        MallTopBar(title = "会员卡", onBack = onBack)
        // verticalScroll comes before the paddings, so the 16dp padding and the navigation-bar
        // inset scroll with the content.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            MemberCard()
            SuccessNotice()
            if (state.templates.isNotEmpty()) {
                Column(
                    Modifier.padding(top = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Styles alternate by position: indexes 0, 2, 4 get Red and 1, 3, 5 get Gold.
                    // isTaking is true only for the template whose id equals takingId.
                    state.templates.forEachIndexed { index, template ->
                        CouponTicket(
                            template = template,
                            style = if (index % 2 == 0) CouponStyle.Red else CouponStyle.Gold,
                            isTaking = state.takingId == template.id,
                            onTake = { viewModel.take(template) },
                            onUseCoupon = onUseCoupon
                        )
                    }
                }
            }
            state.ad?.let { banner ->
                val adHeightDp = remember(banner.id) { mutableFloatStateOf(-1f) }
                // A reported height of exactly 0 removes the whole slot. It stays removed until
                // banner.id changes and the value resets to -1.
                if (adHeightDp.floatValue != 0f) {
                    Box(
                        Modifier
                            .padding(top = 4.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(NeutralWhite)
                            .padding(if (adHeightDp.floatValue > 0f) 8.dp else 0.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            sdkAd(
                                banner,
                                isAdResumed
                            ) { heightDp ->
                                adHeightDp.floatValue = heightDp
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A fixed 188dp dark card. The shadow is drawn with the shape before clip, the gradient is clipped
 * to the rounded corners, and the border is drawn last. The header row sits over the full-size
 * decoration Canvas.
 */
@Composable
private fun MemberCard() {
    val shape = RoundedCornerShape(16.dp)
    val gradient = Brush.linearGradient(
        listOf(
            Color(0xFF34343C),
            Color(0xFF18181D),
            Color(0xFF0E0E11)
        )
    )
    Box(
        Modifier
            .fillMaxWidth()
            .height(188.dp)
            .shadow(12.dp, shape, ambientColor = Color(0x470E0E11), spotColor = Color(0x470E0E11))
            .clip(shape)
            .background(gradient)
            .border(1.dp, CardGold.copy(alpha = 0.28f), shape),
        contentAlignment = Alignment.TopStart
    ) {
        // Several shapes drawn here extend past the card; the clip above trims them to the rounded
        // card.
        Canvas(Modifier.fillMaxSize()) { drawCardDecoration() }
        Row(
            Modifier.padding(start = 20.dp, top = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Canvas(Modifier.size(24.dp)) {
                // sizePx defaults to the canvas's smaller side, 24dp, so one crown grid unit
                // equals one dp. The gradient runs from the top to the canvas height.
                drawCrown(
                    Brush.verticalGradient(
                        listOf(Color(0xFFFFE9BF), Color(0xFFE8B868)),
                        endY = size.height
                    )
                )
            }
            Text(
                "会员卡",
                Modifier.padding(start = 8.dp),
                color = GoldText,
                fontSize = 18.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.sp
            )
        }
    }
}

private fun DrawScope.drawCardDecoration() {
    // In each triple, the first value is the strip's left x in dp and the second is its width. The
    // first strip spans 130 to 220dp and the second spans 196 to 222dp. Each is 380dp tall
    // starting at y -90dp and fades in and out across its width. Each is rotated 28 degrees about
    // its middle (175dp, 100dp and 209dp, 100dp).
    listOf(Triple(130f, 90f, 0.14f), Triple(196f, 26f, 0.08f)).forEach { (width, radiusDy, alpha) ->
        val center = Offset((width + radiusDy / 2f) * density, 100f * density)
        withTransform({ rotate(degrees = 28f, pivot = center) }) {
            val start = width * density
            drawRect(
                brush = Brush.horizontalGradient(
                    listOf(
                        CardGold.copy(alpha = 0f),
                        CardGold.copy(alpha = alpha),
                        CardGold.copy(alpha = 0f)
                    ),
                    startX = start,
                    endX = (width + radiusDy) * density
                ),
                topLeft = Offset(start, -90f * density),
                size = Size(radiusDy * density, 380f * density)
            )
        }
    }
    // The centre works out as width+dxOut-radius, height+dyOut-radius. That is (width-45dp,
    // height-25dp) for both rings, so the rings are concentric with radii 115dp and 81dp. Their
    // stroke width of density is 1dp.
    listOf(floatArrayOf(70f, 90f, 115f, 0.14f), floatArrayOf(36f, 56f, 81f, 0.10f)).forEach { (dxOut, dyOut, radius, alpha) ->
        val center = Offset(
            size.width + dxOut * density - radius * density,
            size.height + dyOut * density - radius * density
        )
        drawCircle(
            color = CardGold.copy(alpha = alpha),
            radius = radius * density,
            center = center,
            style = Stroke(width = density)
        )
    }
    // The 104dp crown's origin is (width-122dp, height-116dp), so its square ends 18dp from the
    // right edge and 12dp from the bottom.
    drawCrown(
        brush = SolidColor(CardGold.copy(alpha = 0.08f)),
        sizePx = 104f * density,
        origin = Offset(
            size.width + (-18f) * density - 104f * density,
            size.height + (-12f) * density - 104f * density
        )
    )
    // A 2dp band along the bottom edge, inset 20dp on each side. It peaks at 0.55 alpha in the
    // middle and fades to zero at both insets.
    val start = 20f * density
    drawRect(
        brush = Brush.horizontalGradient(
            listOf(
                CardGold.copy(alpha = 0f),
                CardGold.copy(alpha = 0.55f),
                CardGold.copy(alpha = 0f)
            ),
            startX = start,
            endX = size.width - start
        ),
        topLeft = Offset(start, size.height - 2f * density),
        size = Size(size.width - 40f * density, 2f * density)
    )
}

/**
 * The crown is defined on a 24-by-24 grid, scaled by sizePx/24 and shifted by origin; at 104dp one
 * unit is about 4.33dp. The same brush fills both the outline and the base bar.
 */
private fun DrawScope.drawCrown(brush: Brush, sizePx: Float = size.minDimension, origin: Offset = Offset.Zero) {
    val scale = sizePx / 24f
    fun point(x: Float, y: Float) = Offset(origin.x + x * scale, origin.y + y * scale)
    val path = Path()
    // The points run left tip, dip, middle peak, dip, right tip, bottom right, bottom left.
    // close() joins the last point back to the left tip.
    listOf(
        point(2.5f, 8.5f),
        point(7f, 12f),
        point(12f, 5f),
        point(17f, 12f),
        point(21.5f, 8.5f),
        point(19.5f, 17f),
        point(4.5f, 17f)
    ).forEachIndexed { index, point ->
        if (index == 0) path.moveTo(point.x, point.y) else path.lineTo(point.x, point.y)
    }
    path.close()
    drawPath(path, brush)
    // The corner radius of 1.2 units is half the bar's 2.4-unit height, so the bar's ends are
    // fully rounded.
    drawRoundRect(
        brush = brush,
        topLeft = point(5f, 18.5f),
        size = Size(14f * scale, 2.4f * scale),
        cornerRadius = CornerRadius(1.2f * scale)
    )
}

/**
 * The notice has a fixed 40dp height and a single-line message that ellipsizes. In this code it is
 * shown whatever the state.
 */
@Composable
private fun SuccessNotice() {
    val shape = RoundedCornerShape(10.dp)
    Row(
        Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(shape)
            .background(Color(0xFFE9F8EF))
            .border(1.dp, Color(0xFFCDEFD9), shape)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(18.dp)
                .clip(CircleShape)
                .background(Color(0xFF22A55A)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Check, null, Modifier.size(12.dp), tint = NeutralWhite)
        }
        Text(
            "恭喜会员资格注册成功，为您赠送优惠券",
            Modifier.padding(start = 8.dp),
            color = Color(0xFF17803F),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

internal val TicketFaceWidth = 108.dp

internal val TicketNotchRadius = 8.dp

private val UsedOrange = Color(0xFFF0A04B) // used coupon accent

/**
 * A ticket that cannot be taken is treated as already held: it gets the stamp, and its button
 * calls onUseCoupon instead of onTake.
 */
@Composable
private fun CouponTicket(
    template: CouponTemplate,
    style: CouponStyle,
    isTaking: Boolean,
    onTake: () -> Unit,
    onUseCoupon: () -> Unit
) {
    val available = template.canTake
    val disabled = !available
    Row(
        Modifier
            .fillMaxWidth()
            .height(92.dp)
            .shadow(4.dp, TicketShape, ambientColor = Color(0x121A2233), spotColor = Color(0x121A2233))
            .clip(TicketShape)
            .background(NeutralWhite),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            Modifier
                .width(TicketFaceWidth)
                .fillMaxHeight()
                .background(Brush.linearGradient(style.face))
                .drawBehind {
                    // The highlight is centred at (width-8dp, 8dp) near the face's top-right
                    // corner, with a 34dp radius.
                    drawCircle(
                        Color.White.copy(alpha = 0.16f),
                        34.dp.toPx(),
                        Offset(size.width + 26.dp.toPx() - 34.dp.toPx(), 34.dp.toPx() - 26.dp.toPx())
                    )
                    // Centred 10dp from the left and 2dp below the bottom, so only its upper part
                    // shows.
                    drawCircle(
                        Color.White.copy(alpha = 0.10f),
                        28.dp.toPx(),
                        Offset(28.dp.toPx() - 18.dp.toPx(), size.height + 30.dp.toPx() - 28.dp.toPx())
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                CouponAmount(template, style.faceInk)
                Text(
                    template.thresholdText(),
                    color = style.faceInk,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
        }
        Box(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .drawBehind {
                    // x 0 is the seam with the face. The divider is inset 12dp at the top and
                    // bottom and uses 3dp dashes with 3dp gaps.
                    val midX = 0f
                    val topPad = 12.dp.toPx()
                    drawLine(
                        Color(0xFFE3E7EE),
                        Offset(midX, topPad),
                        Offset(midX, size.height - topPad),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(3.dp.toPx(), 3.dp.toPx())
                        )
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The stamp is shifted 12dp right and 14dp up from the top-end corner, so the outer
            // clip cuts off part of it.
            if (disabled) UsedStamp(Modifier.align(Alignment.TopEnd).offset(12.dp, (-14).dp))
            Row(
                Modifier
                    .fillMaxSize()
                    .padding(start = 18.dp, end = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        template.name,
                        color = TextPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    template.validityText()?.let {
                        Text(
                            it,
                            color = TextMuted,
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                Spacer(Modifier.width(10.dp))
                // enabled depends only on isTaking, so a used ticket's button still accepts
                // clicks.
                CouponButton(
                    used = disabled,
                    style = style,
                    enabled = !isTaking,
                    onClick = { if (disabled) onUseCoupon() else onTake() }
                )
            }
        }
    }
}

@Composable
private fun CouponAmount(template: CouponTemplate, color: Color) {
    val percent = template.discountPercent
    Row(verticalAlignment = Alignment.Bottom) {
        // The percent form is used only when discountType is 2 and discountPercent is non-null.
        // Otherwise the money form is shown, with a null discountPrice shown as 0.
        if (template.discountType == 2 && percent != null) {
            Text(
                (percent / 10.0).toString().removeSuffix(".0"),
                color = color,
                fontSize = 38.sp,
                lineHeight = 38.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-1).sp
            )
            Text(
                "折",
                Modifier.padding(bottom = 4.dp),
                color = color,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        } else {
            Text(
                "¥",
                Modifier.padding(end = 1.dp, bottom = 4.dp),
                color = color,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                yuan(template.discountPrice ?: 0),
                color = color,
                fontSize = 38.sp,
                lineHeight = 38.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-1).sp
            )
        }
    }
}

/**
 * The ripple stays inside the pill because clip comes before clickable. Padding comes after
 * clickable, so the whole pill accepts clicks, not just the text.
 */
@Composable
private fun CouponButton(used: Boolean, style: CouponStyle, enabled: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(15.dp)
    Box(
        Modifier
            .height(30.dp)
            .clip(shape)
            .then(
                if (used) {
                    Modifier
                        .background(NeutralWhite)
                        .border(1.dp, UsedOrange, shape)
                } else {
                    Modifier.background(Brush.horizontalGradient(style.takeButton))
                }
            )
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            if (used) "去使用" else "立即领取",
            color = if (used) Color(0xFFC2560C) else Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

@Composable
private fun UsedStamp(modifier: Modifier) {
    // The 56dp canvas is rotated -18 degrees, so both rings and the check are drawn tilted.
    Canvas(modifier = modifier.size(56.dp).rotate(-18f)) {
        val center = Offset(size.width / 2, size.height / 2)
        // The radius is half the side minus 1dp, so the 2dp stroke's outer edge lands exactly on
        // the canvas edge.
        drawCircle(
            color = UsedOrange.copy(alpha = 0.35f),
            radius = size.minDimension / 2 - 1.dp.toPx(),
            center = center,
            style = Stroke(width = 2.dp.toPx())
        )
        drawCircle(
            color = UsedOrange.copy(alpha = 0.45f),
            radius = 21.dp.toPx(),
            center = center,
            style = Stroke(
                width = 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(3.dp.toPx(), 2.dp.toPx()))
            )
        )
        // The check uses a 24-unit grid scaled into an 18dp square centred on the stamp, so one
        // unit is 0.75dp and the stroke is about 1.95dp.
        val scale = 18.dp.toPx() / 24f
        val left = center.x - 9.dp.toPx()
        val top = center.y - 9.dp.toPx()
        drawPath(
            path = Path().apply {
                moveTo(left + 5f * scale, top + 12.5f * scale)
                lineTo(left + 9.5f * scale, top + 17f * scale)
                lineTo(left + 19f * scale, top + 7.5f * scale)
            },
            color = UsedOrange.copy(alpha = 0.70f),
            style = Stroke(width = 2.6f * scale, cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
    }
}

/**
 * Only a trailing ".00" is stripped. If fenToYuan gives "10.00" the result is "10", while "10.50"
 * stays unchanged.
 */
private fun yuan(fen: Int): String = PriceUtils.fenToYuan(fen).removeSuffix(".00")

/**
 * A usePrice above 0 produces a minimum-spend line; 0 or less produces the no-threshold text.
 */
private fun CouponTemplate.thresholdText(): String =
    if (usePrice > 0) "满${yuan(usePrice)}可用" else "无门槛"

/**
 * validityType 2 with a non-null fixedEndTerm gives a day count from taking. Otherwise the
 * absolute end date is used, or null when validEndTime is null too.
 */
private fun CouponTemplate.validityText(): String? =
    if (validityType == 2 && fixedEndTerm != null) {
        "领取后${fixedEndTerm}天内有效"
    } else {
        // validEndTime is treated as epoch milliseconds and formatted in the device's default time
        // zone. A new formatter is built on each call.
        validEndTime?.let { "有效期至 ${SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(it))}" }
    }
