/*
 * Builds the account ("mine") tab: a gradient header with avatar and name, a wallet strip, an
 * order shortcut card and a two-column grid of tool cards. MineRoute collects MineUiState from a
 * Hilt-provided MineViewModel and calls refresh on first composition and on every resume.
 * MineScreen is otherwise stateless and passes every click through two local guards. handleUrl
 * first sends logged-out users to login for entries that need it, then navigates only to URL
 * prefixes that isImplemented accepts. handleOrderTab only checks login. ToolsGrid filters server
 * banners through isImplemented, a feature flag and a marketing-keyword check, then appends four
 * fixed tools.
 */
package com.fennetor.app.feature.mine

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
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
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.diy.parseHexColor
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandTint
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.SuccessGreenLight
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.OrderStatus

/**
 * Image shown for a logged-in user whose avatar is null or blank; logged-out users get a person
 * icon instead.
 */
private const val DEFAULT_AVATAR_URL = "https://files.example/mall/common/default_avatar.png"

/**
 * Three-stop vertical gradient drawn behind the header row, ending in white at the bottom.
 */
private val MineHeaderBrush = Brush.verticalGradient(
    listOf(Color(0xFFD8E8FF), Color(0xFFEEF6FF), Color.White),
)

/**
 * Wires the view model to the stateless screen; navigation callbacks come from the caller and
 * logout goes straight to the view model.
 */
@Composable
fun MineRoute(
    onOpenLogin: () -> Unit,
    onOpenOrders: (Int?) -> Unit,
    onOpenRoute: (String) -> Unit,
    viewModel: MineViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // LaunchedEffect keyed on Unit runs refresh once when this route enters composition, and the
    // resume hook below refreshes again each time the screen returns to the foreground, e.g. after
    // login.
    LaunchedEffect(Unit) { viewModel.refresh() }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }
    MineScreen(
        uiState = uiState,
        onOpenLogin = onOpenLogin,
        onOpenOrders = onOpenOrders,
        onOpenRoute = onOpenRoute,
        onLogout = viewModel::logout,
    )
}

@Composable
fun MineScreen(
    uiState: MineUiState,
    onOpenLogin: () -> Unit,
    onOpenOrders: (Int?) -> Unit,
    onOpenRoute: (String) -> Unit,
    onLogout: () -> Unit,
) {
    // Local function rebuilt on each recomposition, so it always reads the current isLoggedIn. For
    // example, "/pages/coupon/list" opens even when logged out, because needsAuth is false and
    // isImplemented is true. "/pages/user/wallet/money" opens login when logged out. An unknown
    // prefix is only logged.
    fun handleUrl(url: String) {
        if (url.isBlank()) return
        // 需要登录但未登录 → 引导至登录
        if (needsAuth(url) && !uiState.isLoggedIn) {
            onOpenLogin()
            return
        }
        // 仅导航到已实现的入口
        if (isImplemented(url)) {
            onOpenRoute(url)
        } else {
            Log.w("MineScreen", "未实现的入口，忽略: $url")
        }
    }

    fun handleOrderTab(tab: Int?) {
        // Order tabs skip the isImplemented check; the tab value, null for all orders, goes
        // straight to onOpenOrders.
        if (!uiState.isLoggedIn) onOpenLogin() else onOpenOrders(tab)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground)
            .verticalScroll(rememberScrollState()),
    ) {
        MineHeader(
            uiState = uiState,
            onOpenLogin = onOpenLogin,
            onOpenSettings = { handleUrl("/pages/public/setting") },
        )

        // The negative offset pulls the wallet strip and the cards below 28dp up into the header's
        // 56dp bottom padding, so they overlap the gradient.
        Column(modifier = Modifier.offset(y = (-28).dp)) {
            MemberWalletStrip(
                uiState = uiState,
                onUrlClick = ::handleUrl,
            )

            Spacer(Modifier.height(MallSpacing.gap))

            OrderEntryCard(
                uiState = uiState,
                onOrderClick = ::handleOrderTab,
            )

            Spacer(Modifier.height(MallSpacing.gap))

            ToolsGrid(
                toolBanners = uiState.toolBanners,
                showYouxiang = uiState.showYouxiang,
                onUrlClick = ::handleUrl,
            )

            Spacer(Modifier.height(32.dp))
        }
    }
}

// ═════════════ 头部 ═════════════

@Composable
private fun MineHeader(
    uiState: MineUiState,
    onOpenLogin: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    // memberUser may be null even when logged in, so every field read below falls back through the
    // session or fixed text.
    val user = uiState.memberUser
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MineHeaderBrush)
            .statusBarsPadding()
            .padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .then(if (uiState.isLoggedIn) Modifier else Modifier.clickable(onClick = onOpenLogin)),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 圆形头像：登录显示真实头像，未登录显示人形图标
            val avatarModifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(BrandTint)
                .border(width = 2.dp, color = NeutralWhite, shape = CircleShape)
            if (uiState.isLoggedIn) {
                // takeIf turns a blank avatar string into null, so an empty string falls back to
                // DEFAULT_AVATAR_URL instead of loading nothing.
                val avatarUrl = user?.avatar?.takeIf { it.isNotBlank() } ?: DEFAULT_AVATAR_URL
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = "头像",
                    modifier = avatarModifier,
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(modifier = avatarModifier, contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Filled.Person,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = BrandPrimary,
                    )
                }
            }
            Column {
                Text(
                    text = if (uiState.isLoggedIn) {
                        // The title uses the nickname if it is non-blank. Otherwise it uses the
                        // session mobile whenever that is non-null, even if blank, and a fixed
                        // label only when the session mobile is null.
                        user?.nickname?.takeIf { it.isNotBlank() } ?: uiState.session.mobile ?: "会员"
                    } else {
                        "点击登录"
                    },
                    color = TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = if (uiState.isLoggedIn) {
                        // Unlike the title, both mobile sources here are checked for null or blank
                        // before the next fallback: session mobile first, then the profile mobile,
                        // then a fixed label.
                        uiState.session.mobile.takeIf { !it.isNullOrBlank() }
                            ?: user?.mobile.takeIf { !it.isNullOrBlank() }
                            ?: "悦桐优选会员"
                    } else {
                        "登录后享受更多权益"
                    },
                    color = TextMuted,
                    fontSize = 12.sp,
                    maxLines = 1,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Icon(
            imageVector = Icons.Filled.Settings,
            contentDescription = "设置",
            modifier = Modifier
                .size(22.dp)
                .clickable { onOpenSettings() },
            tint = TextSecondary,
        )
    }
}

// ═════════════ 会员钱包条 ═════════════

@Composable
private fun MemberWalletStrip(
    uiState: MineUiState,
    onUrlClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clip(MallShapes.card)
            .background(BrandTint)
            .clickable { onUrlClick("/pages/user/wallet/money") }
            .padding(start = 16.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "悦桐优选会员卡",
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            Spacer(Modifier.height(3.dp))
            Text(
                text = "余额 ¥${PriceUtils.fenToYuan(uiState.walletBalanceFen)} · 优惠券 ${uiState.unusedCouponCount} 张",
                color = TextMuted,
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
        Row(
            modifier = Modifier
                .clip(MallShapes.pill)
                .background(NeutralWhite)
                .clickable { onUrlClick("/pages/coupon/list") }
                .padding(horizontal = 14.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "去领券",
                color = BrandPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

// ═════════════ 订单入口卡片 ═════════════

@Composable
private fun OrderEntryCard(
    uiState: MineUiState,
    onOrderClick: (Int?) -> Unit,
) {
    // orderCount may be null, for instance before data loads; then every badge below receives null
    // and stays hidden.
    val orderCount = uiState.orderCount

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .padding(vertical = 14.dp),
    ) {
        Text(
            text = "我的订单",
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
            color = TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each mini card passes an OrderStatus constant as the tab. The third card uses
            // COMPLETED and the last passes null to request all orders.
            OrderMiniCard(
                label = "待付款",
                icon = painterResource(R.drawable.ic_mine_unpaid),
                badge = orderCount?.unpaid,
                modifier = Modifier.weight(1f),
                onClick = { onOrderClick(OrderStatus.UNPAID) },
            )
            OrderMiniCard(
                label = "待收货",
                icon = painterResource(R.drawable.ic_mine_delivered),
                badge = orderCount?.delivered,
                modifier = Modifier.weight(1f),
                onClick = { onOrderClick(OrderStatus.DELIVERED) },
            )
            OrderMiniCard(
                label = "待评价",
                icon = painterResource(R.drawable.ic_mine_uncomment),
                badge = orderCount?.uncommented,
                modifier = Modifier.weight(1f),
                onClick = { onOrderClick(OrderStatus.COMPLETED) },
            )
            OrderMiniCard(
                label = "全部订单",
                icon = rememberVectorPainter(Icons.AutoMirrored.Filled.List),
                badge = null,
                modifier = Modifier.weight(1f),
                onClick = { onOrderClick(null) },
            )
        }
    }
}

@Composable
private fun OrderMiniCard(
    label: String,
    icon: Painter,
    badge: Long?,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(PageBackground)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TopStart alignment lets the badge be placed at TopEnd of the icon and then pushed 8dp
        // right and 6dp up, so it sits over the icon's corner.
        Box(contentAlignment = Alignment.TopStart) {
            Image(
                painter = icon,
                contentDescription = label,
                modifier = Modifier.size(26.dp),
            )
            // A null or non-positive count draws no badge. Counts above 99 show "99+", so 150
            // renders as "99+" and 7 as "7".
            val count = badge ?: 0L
            if (count > 0L) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 8.dp, y = (-6).dp)
                        .defaultMinSize(minWidth = 15.dp)
                        .height(15.dp)
                        .clip(CircleShape)
                        .background(PriceRed)
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // defaultMinSize with a fixed 15dp height keeps single digits circular while
                    // wider text like "99+" stretches into a pill.
                    Text(
                        text = if (count > 99) "99+" else count.toString(),
                        color = Color.White,
                        fontSize = 9.sp,
                        lineHeight = 9.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(
            text = label,
            color = TextSecondary,
            fontSize = 12.sp,
            maxLines = 1,
        )
    }
}

// ═════════════ 工具卡片网格：2 列 ═════════════

@Composable
private fun ToolsGrid(
    toolBanners: List<Banner>,
    showYouxiang: Boolean,
    onUrlClick: (String) -> Unit,
) {
    // A banner survives only if its URL prefix is implemented, it is not a "/pages/yc" entry while
    // showYouxiang is false, and its title or URL has none of the marketing keywords. Login is not
    // checked here; it is checked on click by handleUrl.
    val bannerItems = toolBanners
        .filter {
            isImplemented(it.url) &&
                (!it.url.startsWith("/pages/yc") || showYouxiang) &&
                !it.isDisabledMarketingTool()
        }
        .map {
            ToolItem(
                label = it.title,
                subtitle = it.subtitle,
                iconChar = it.iconChar,
                bg = parseHexColor(it.bgColorStart, BrandPrimary),
                url = it.url,
                picUrl = it.picUrl,
            )
        }
    // The four fixed tools always follow the filtered banners and each supplies an icon painter,
    // so ToolCard draws that painter rather than the coloured letter box.
    val tools = bannerItems + listOf(
        ToolItem("收货地址", "管理收货地址", "址", Color(0xFF5C90EE), "/pages/user/address", icon = rememberVectorPainter(MineIcons.Address)),
        ToolItem("浏览记录", "看过的商品", "览", SuccessGreenLight, "/pages/user/goods-log", icon = painterResource(R.drawable.ic_mine_history)),
        ToolItem("账户设置", "账号与安全", "设", Color(0xFF9D8EF0), "/pages/public/setting", icon = rememberVectorPainter(MineIcons.Setting)),
        ToolItem("客服中心", "联系在线客服", "客", Color(0xFFF5A662), "/pages/chat", icon = painterResource(R.drawable.ic_mine_service)),
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
    ) {
        // chunked(2) splits the list into rows of two. For example, one banner plus the four fixed
        // tools gives five items, so the rows hold 2, 2 and 1 items.
        tools.chunked(2).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { item ->
                    ToolCard(
                        item = item,
                        modifier = Modifier.weight(1f),
                        onClick = { onUrlClick(item.url) },
                    )
                }
                // A lone last card is paired with an equal-weight spacer, so it keeps half the
                // width instead of stretching across the row.
                if (row.size < 2) Spacer(Modifier.weight(1f))
            }
            Spacer(Modifier.height(10.dp))
        }
    }
}

private fun Banner.isDisabledMarketingTool(): Boolean {
    // Title and URL are joined and lowercased, so the English keywords match in any case. A banner
    // titled "Gold Club", or one with URL "/pages/sign-in", becomes "gold club …" or contains
    // "sign-in" and is dropped.
    val text = "$title $url".lowercase()
    // Matching is by plain substring containment, so a keyword anywhere inside a longer word also
    // excludes the banner.
    return listOf("签到", "积分", "黄金会员", "gold", "sign-in", "sign_in", "point")
        .any { key -> key in text }
}

@Composable
private fun ToolCard(
    item: ToolItem,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An explicit icon painter wins. Without one, a coloured box shows the banner picture when
        // picUrl is non-blank, or else the single-character iconChar in white.
        item.icon?.let {
            Image(
                painter = it,
                contentDescription = item.label,
                modifier = Modifier.size(34.dp),
            )
        } ?: Box(
            modifier = Modifier
                .size(40.dp)
                .clip(MallShapes.media)
                .background(item.bg),
            contentAlignment = Alignment.Center,
        ) {
            if (item.picUrl.isNotBlank()) {
                AsyncImage(
                    model = item.picUrl,
                    contentDescription = item.label,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Text(
                    text = item.iconChar,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.label,
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = item.subtitle.ifBlank { " " },
                color = TextMuted,
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
    }
}

// ═════════════ 入口可用性判定 ═════════════

/**
 * 用户入口是否需要登录。设置页、优惠券列表无需登录，其余入口需要登录。
 */
private fun needsAuth(url: String): Boolean = when {
    // Prefix matches, so query strings or sub-paths such as "/pages/coupon/list?type=1" are
    // treated the same. Every URL outside these two prefixes, including unknown ones, needs login.
    url.startsWith("/pages/coupon/list") -> false
    url.startsWith("/pages/public/setting") -> false
    else -> true
}

/**
 * 入口是否已实现。未实现的入口不导航，仅在 Logcat 记录日志。
 */
private fun isImplemented(url: String): Boolean = when {
    // Prefix whitelist shared by handleUrl and the banner filter. "/pages/user/wallet" also covers
    // "/pages/user/wallet/money" used by the wallet strip. Any URL not starting with one of these
    // prefixes returns false, so it is neither shown as a banner nor navigated to.
    url.startsWith("/pages/coupon/list") -> true
    url.startsWith("/pages/user/address") -> true
    url.startsWith("/pages/user/wallet") -> true
    url.startsWith("/pages/user/goods-log") -> true
    url.startsWith("/pages/public/setting") -> true
    url.startsWith("/pages/chat") -> true
    url.startsWith("/pages/order/list") -> true
    url.startsWith("/pages/goods") -> true
    url.startsWith("/pages/yc") -> true
    else -> false
}
