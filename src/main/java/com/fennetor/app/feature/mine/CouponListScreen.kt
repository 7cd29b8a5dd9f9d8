/*
 * Shows the user's coupons as a tabbed list of ticket-style cards driven by CouponListViewModel.
 * CouponListRoute collects the view model's uiState with the lifecycle and hands it, together with
 * selectTab, to the stateless CouponListScreen. The screen picks its body from the state: a
 * spinner while loading, an empty message when there are no coupons, otherwise a lazy list of
 * cards. Each card takes its look from status and discountType, and small private helpers turn fen
 * amounts, the stored discount and the end timestamp into display text.
 */
package com.fennetor.app.feature.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.designsystem.theme.BorderCard
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.ChipBlueBg
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPlaceholder
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.Coupon
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * discountType value that renders the stub as a discount figure; every other value, including
 * null, falls through to the yuan amount branch.
 */
private const val DISCOUNT_TYPE_PERCENT = 2
/**
 * Sentinel returned by formatDate for a missing or non-positive end time; validityText detects it
 * by string equality, so both sides read this one constant.
 */
private const val LONG_TERM = "长期"

/** Tab labels, in the order of CouponListViewModel.TAB_STATUS (1, 2, 3). */
private val COUPON_TABS = listOf("未使用", "已使用", "已过期")

@Composable
fun CouponListRoute(
    onBack: () -> Unit,
    viewModel: CouponListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so new
    // state arrives only while the screen is visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    CouponListScreen(
        uiState = state,
        onBack = onBack,
        onSelectTab = viewModel::selectTab,
    )
}

/**
 * Takes no view model, so it renders whatever uiState and callbacks it is given.
 */
@Composable
fun CouponListScreen(
    uiState: CouponListUiState,
    onBack: () -> Unit,
    onSelectTab: (Int) -> Unit,
) {
    Column(Modifier.fillMaxSize().background(PageBackground)) {
        MallTopBar(title = "优惠券", onBack = onBack)
        // selectedTab indexes COUPON_TABS directly, so it must stay within 0..2; a click passes
        // that same zero-based index to onSelectTab.
        TabRow(selectedTabIndex = uiState.selectedTab, containerColor = NeutralWhite, contentColor = BrandPrimary) {
            COUPON_TABS.forEachIndexed { index, label ->
                Tab(selected = uiState.selectedTab == index, onClick = { onSelectTab(index) }, text = { Text(label, fontSize = 14.sp) })
            }
        }

        when {
            // Loading wins over coupons, so any coupons still in state are not shown while loading
            // is true.
            uiState.loading -> LoadingContent()
            uiState.coupons.isEmpty() -> EmptyContent()
            else -> CouponList(uiState.coupons)
        }
    }
}

@Composable
private fun LoadingContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = BrandPrimary)
    }
}

@Composable
private fun EmptyContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("暂无优惠券", fontSize = 14.sp, color = TextMuted)
    }
}

@Composable
private fun CouponList(coupons: List<Coupon>) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keying by id lets Compose keep item identity across list changes; ids must be unique,
        // since duplicate keys make LazyColumn throw.
        items(coupons, key = { it.id }) { coupon ->
            CouponCard(coupon)
        }
    }
}

/** 票据式优惠券：渐变票根（面额·使用门槛）+ 右侧说明（名称·有效期·使用按钮）。 */
@Composable
private fun CouponCard(coupon: Coupon) {
    // 可用券：渐变票根；失效券：占位色票根 + 整卡 50% 透明
    // status 为 1 时可使用
    val usable = coupon.status == Coupon.STATUS_UNUSED
    // Only the right-hand corners are rounded for the body border, so its outline meets the stub
    // flat on the left.
    val bodySide = RoundedCornerShape(topEnd = 14.dp, bottomEnd = 14.dp)
    // IntrinsicSize.Min lets the stub and body fillMaxHeight to the taller of the two; the clip
    // rounds the outer corners, and alpha dims the whole card to half for any status but unused.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(14.dp))
            .alpha(if (usable) 1f else 0.5f),
    ) {
        // The stub has a fixed 104dp width; the gradient brush is used only for usable coupons, a
        // flat placeholder color otherwise.
        Column(
            modifier = Modifier
                .width(104.dp)
                .fillMaxHeight()
                .then(if (usable) Modifier.background(MallBrushes.couponStub) else Modifier.background(TextPlaceholder)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // For example, discountType 2 with discountPercent 88 shows "8.8折"; any other type
            // shows "¥" plus couponYuan(discountPrice).
            when (coupon.discountType) {
                DISCOUNT_TYPE_PERCENT -> {
                    Text(
                        text = "${formatDiscount(coupon.discountPercent)}折",
                        color = NeutralWhite,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
                else -> {
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text(
                            "¥",
                            color = NeutralWhite,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(bottom = 3.dp),
                        )
                        Text(
                            text = couponYuan(coupon.discountPrice),
                            color = NeutralWhite,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }
                }
            }
            Spacer(Modifier.height(2.dp))
            // A zero or negative usePrice means no threshold and shows the no-threshold label
            // instead of an amount.
            Text(
                text = if (coupon.usePrice > 0) "满${couponYuan(coupon.usePrice)}可用" else "无门槛",
                color = NeutralWhite.copy(alpha = 0.85f),
                fontSize = 10.sp,
            )
        }
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .background(NeutralWhite)
                .border(1.dp, BorderCard, bodySide)
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column the width left after the button, so long names
            // ellipsize instead of pushing the button out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = coupon.name,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = TextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(5.dp))
                // usable is passed in so the same date reads differently on active cards and on
                // used or expired ones.
                Text(
                    text = validityText(usable, coupon.validEndTime),
                    fontSize = 11.sp,
                    color = TextLighter,
                )
            }
            // 可用：「去使用」；已使用：「已使用」；失效：「已过期」，底色与字色随状态切换
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .background(if (usable) ChipBlueBg else InputBackground)
                    .padding(horizontal = 14.dp, vertical = 6.dp),
            ) {
                // Any status other than unused and used, not only expired, gets the third label.
                Text(
                    text = if (usable) "去使用" else if (coupon.status == Coupon.STATUS_USED) "已使用" else "已过期",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = if (usable) BrandPrimary else TextLighter,
                )
            }
        }
    }
}

/** 折扣券折扣展示：折扣百分比存「折×10」（如 88 → 8.8折，75 → 7.5折），用 10 换算。 */
private fun formatDiscount(percent: Int?): String {
    // Null is treated as 0 and yields "0". For example, 88 → 8.8 has a fraction and prints "8.8";
    // 80 → 8.0 is whole and prints "8".
    val whole = (percent ?: 0) / 10.0
    return if (whole % 1.0 == 0.0) "${whole.toInt()}" else "$whole"
}

/**
 * Zeros are stripped only when a dot is present, so an integer string like "100" keeps its zeros;
 * "12.50" → "12.5" and "12.00" → "12".
 */
private fun couponYuan(fen: Int?): String =
    PriceUtils.fenToYuan(fen).let { if (it.contains('.')) it.trimEnd('0').trimEnd('.') else it }

private fun validityText(usable: Boolean, endMillis: Long?): String {
    val end = formatDate(endMillis)
    // The long-term check comes first so the sentinel never appears inside the dated wording;
    // usable coupons read "<date> 到期", others "有效期至 <date>".
    return when {
        end == LONG_TERM -> "长期有效"
        usable -> "$end 到期"
        else -> "有效期至 $end"
    }
}

private fun formatDate(millis: Long?): String {
    // Null, zero and negative timestamps all count as having no expiry.
    if (millis == null || millis <= 0L) return LONG_TERM
    // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it uses
    // the default time zone, so the shown day depends on the device's zone.
    return SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(Date(millis))
}
