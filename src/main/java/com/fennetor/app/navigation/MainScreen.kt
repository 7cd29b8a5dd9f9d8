/*
 * Builds the app's four-tab main shell: a Scaffold whose bottom bar is a custom tab bar and whose
 * body shows the home, category, cart or mine route for the selected index. The selected index
 * lives in saveable state inside MainScreen, and both tab taps and an external requestedTab write
 * to it. Indices 2 and 3 are gated on the view model's login flag, and a logged-out tap on them
 * goes to onRequestLogin instead. Every change of index also refreshes the cart count that feeds
 * the cart badge. Tab icons are drawn on a Canvas in a 24-unit space scaled to 22dp, with filled
 * or outline shapes chosen by selection.
 */
package com.fennetor.app.navigation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.feature.cart.CartRoute
import com.fennetor.app.feature.catalog.CategoryRoute
import com.fennetor.app.feature.home.FeedAdLayout
import com.fennetor.app.feature.home.HomeRoute
import com.fennetor.app.feature.mine.MineRoute
import com.fennetor.app.pangle.PangleAdRuntime
import com.fennetor.app.pangle.PangleHomeAdSession

/**
 * Tab indices follow the order of Tabs (0 home, 1 category, 2 cart, 3 mine). Every index check
 * here, such as ">= 2 needs login", depends on that order.
 */
@Composable
fun MainScreen(
    /** Switch to this tab (0..3) once, then onTabConsumed. Null = keep current selection. */
    requestedTab: Int?,
    onTabConsumed: () -> Unit,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenLogin: () -> Unit,
    /** Cart/Mine before auth: open login with [tab] (2 = cart, 3 = mine). */
    onRequestLogin: (Int) -> Unit,
    onCheckoutFromCart: (List<Long>) -> Unit,
    onOpenOrders: (Int?) -> Unit,
    onOpenRoute: (String) -> Unit,
    onOpenMemberCard: () -> Unit,
    ads: PangleHomeAdSession,
) {
    // rememberSaveable keeps the chosen tab across configuration changes and saved-state
    // restoration. It starts on home (0).
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    val viewModel: MainViewModel = hiltViewModel()
    val cartCount by viewModel.cartCount.collectAsStateWithLifecycle()
    val isLoggedIn by viewModel.isLoggedIn.collectAsStateWithLifecycle()

    // The effect is keyed on both inputs so that a request for cart or mine made while logged out
    // is not consumed. It returns early, leaves requestedTab pending, and runs again once
    // isLoggedIn turns true. For example, requestedTab = 3 while logged out does nothing; after
    // login it selects 3 and calls onTabConsumed.
    LaunchedEffect(requestedTab, isLoggedIn) {
        val requested = requestedTab ?: return@LaunchedEffect
        if (requested >= 2 && !isLoggedIn) return@LaunchedEffect
        // Out-of-range requests are clamped, not rejected: -1 becomes 0 and 7 becomes 3, and the
        // request is still consumed.
        selectedTab = requested.coerceIn(0, Tabs.lastIndex)
        onTabConsumed()
    }

    // Status bar icon appearance follows the selected tab.
    StatusBarIcons(StatusBarIconsPolicy.darkIconsForTab(selectedTab))

    // Keep cart badge fresh when leaving/returning to a tab.
    LaunchedEffect(selectedTab) {
        // Runs on first composition and again on every tab change, including moving into or away
        // from the cart.
        viewModel.refreshCartCount()
    }

    // MallTabBar applies navigationBarsPadding itself, so the Scaffold
    // gets no window insets of its own.
    val zeroBottomInsets = WindowInsets(0, 0, 0, 0)

    // Because contentWindowInsets is zeroed, the body's padding comes only from the bottom bar's
    // measured height.
    Scaffold(
        bottomBar = {
            Column {
                // A logged-out tap on cart or mine leaves the selection unchanged and passes the
                // tapped index to onRequestLogin.
                MallTabBar(selectedTab, cartCount) { index ->
                    if (index >= 2 && !isLoggedIn) {
                        onRequestLogin(index)
                    } else {
                        selectedTab = index
                    }
                }
            }
        },
        contentWindowInsets = zeroBottomInsets,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Only the selected route is in composition, so switching tabs removes the previous
            // route's UI from composition.
            when (selectedTab) {
                0 -> {
                    // Ad config is collected only while the home tab is shown. Its three feed
                    // fields are copied into a FeedAdLayout, so a config update recomposes
                    // HomeRoute with the new values.
                    val adConfig by PangleAdRuntime.config.collectAsStateWithLifecycle()
                    HomeRoute(
                        feedAdLayout = FeedAdLayout(
                            prefetchScreens = adConfig.feedPrefetchScreens,
                            everyProducts = adConfig.feedAdIntervalProducts,
                            maxSlots = adConfig.feedAdMaxSlots,
                        ),
                        onOpenProduct = onOpenProduct,
                        onOpenSearch = onOpenSearch,
                        onOpenRoute = onOpenRoute,
                        onOpenMemberCard = onOpenMemberCard,
                        sdkBanner = homeBannerSlot(ads),
                        sdkFeedAd = homeFeedAdSlot(ads),
                    )
                }
                1 -> CategoryRoute(
                    onOpenProduct = onOpenProduct,
                    onOpenSearch = onOpenSearch,
                )
                // The cart route also receives the view model's refreshCartCount as its fifth
                // argument. Its go-home action sets tab 0 directly, which needs no login check.
                2 -> CartRoute(
                    onOpenProduct = onOpenProduct,
                    onCheckout = onCheckoutFromCart,
                    onOpenLogin = onOpenLogin,
                    onOpenHome = { selectedTab = 0 },
                    viewModel::refreshCartCount,
                )
                else -> MineRoute(
                    onOpenLogin = onOpenLogin,
                    onOpenOrders = onOpenOrders,
                    onOpenRoute = onOpenRoute,
                )
            }
        }
    }
}

/** The home tab's banner ad slot, drawn by [MainScreenBannerContent]. */
@Composable
private fun homeBannerSlot(ads: PangleHomeAdSession): @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit {
    // remember keyed on ads keeps one content object per session and builds a new one only when a
    // different session is passed. The returned lambda just forwards its four arguments to that
    // object.
    val content = remember(ads) { MainScreenBannerContent(ads) }
    return { banner, visible, selected, onResult -> content(banner, visible, selected, onResult) }
}

/** The home tab's feed ad slots, drawn by [MainScreenFeedAdContent]. */
@Composable
private fun homeFeedAdSlot(ads: PangleHomeAdSession): @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit {
    // Same pattern as the banner slot: one remembered feed-ad content object per ads session, with
    // a lambda forwarding banner, index, visibility and the result callback.
    val content = remember(ads) { MainScreenFeedAdContent(ads) }
    return { banner, index, visible, onResult -> content(banner, index, visible, onResult) }
}

@Composable
private fun MallTabBar(
    selectedTab: Int,
    cartCount: Int,
    onTabClick: (Int) -> Unit,
) {
    // Modifier order matters here. The background and divider come before navigationBarsPadding,
    // so the white fill and hairline cover the whole bar, including the area behind the system
    // navigation bar, while the tabs sit above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            // Hairline divider along the top edge of the tab bar.
            .drawBehind {
                // The line is placed at half the stroke width because the stroke is centred on its
                // y. A 1dp stroke then covers 0 to 1dp and stays fully inside the top edge instead
                // of being half clipped.
                val strokePx = 1.dp.toPx()
                drawLine(
                    color = DividerColor,
                    start = Offset(0f, strokePx / 2f),
                    end = Offset(size.width, strokePx / 2f),
                    strokeWidth = strokePx,
                )
            }
            .navigationBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) splits the row evenly among the four tabs. Only the cart tab receives
            // cartCount; the others get 0, which hides the badge.
            Tabs.forEachIndexed { index, tab ->
                TabBarItem(
                    spec = tab,
                    selected = selectedTab == index,
                    badgeCount = if (tab.icon == TabIcon.CART) cartCount else 0,
                    onClick = { onTabClick(index) },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun TabBarItem(
    spec: TabSpec,
    selected: Boolean,
    badgeCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Selection changes the colour of both icon and label, and raises the stroke to 2.2 units. The
    // width is in icon viewport units and is scaled inside TabBarIcon.
    val tint = if (selected) BrandPrimary else TextMuted
    val strokeWidth = if (selected) 2.2f else 1.8f
    // With indication = null the tab shows no press ripple; the remembered interaction source is
    // passed alongside it.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.height(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            TabBarIcon(
                icon = spec.icon,
                selected = selected,
                tint = tint,
                strokeWidth = strokeWidth,
            )
            // Zero or negative counts show no badge. Above 99 the text is capped, so 150 shows
            // "99+" while 42 shows "42".
            if (badgeCount > 0) {
                // The badge is anchored to the top-end of the 24dp icon box and shifted 7dp right
                // and 4dp up so it overlaps the icon's corner. The 15dp minimum width keeps a
                // single digit circular, while longer text widens the pill.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 7.dp, y = (-4).dp)
                        .defaultMinSize(minWidth = 15.dp)
                        .height(15.dp)
                        .background(PriceRed, RoundedCornerShape(8.dp))
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (badgeCount > 99) "99+" else badgeCount.toString(),
                        color = NeutralWhite,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 9.sp,
                    )
                }
            }
        }
        // The label uses the same tint as the icon, and bold weight marks the selected tab.
        Text(
            text = spec.label,
            color = tint,
            fontSize = 10.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            lineHeight = 12.sp,
        )
    }
}

@Composable
private fun TabBarIcon(
    icon: TabIcon,
    selected: Boolean,
    tint: Color,
    strokeWidth: Float,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier.size(22.dp)) {
        // Icon coordinates live in a 24x24 viewport, and scaling by minDimension/24 maps them onto
        // the canvas. At 3x density the 22dp canvas is 66px, so the scale is 2.75. The Stroke is
        // created inside the transform, so its width is scaled too: 2.2 units becomes about 6px.
        val scale = size.minDimension / 24f
        withTransform({ scale(scale, scale, Offset.Zero) }) {
            val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
            when (icon) {
                TabIcon.HOME -> {
                    val path = PathParser().parsePathString(
                        if (selected) {
                            // 选中：实心房屋。
                            "M12 3.2c-.28 0-.55.09-.78.26L3.3 10.3a1.25 1.25 0 0 0 .77 2.23h.93V20c0 .88.72 1.6 1.6 1.6h4.2v-5.6h2.4v5.6h4.2c.88 0 1.6-.72 1.6-1.6v-7.47h.93a1.25 1.25 0 0 0 .77-2.23l-7.92-6.84a1.2 1.2 0 0 0-.78-.26z"
                        } else {
                            // 未选中 = 线框屋顶 + 简化门窗，统一线描风格。
                            "M3 10.5L12 3l9 7.5M5 9.5V20a1 1 0 001 1h4v-6h4v6h4a1 1 0 001-1V9.5"
                        },
                    ).toPath()
                    // The selected home icon is filled; the unselected one uses the shared
                    // round-capped, round-joined stroke.
                    if (selected) drawPath(path, tint) else drawPath(path, tint, style = stroke)
                }
                TabIcon.CATEGORY -> {
                    // Four 7x7 squares start at 3.5 and 13.5, so they span 3.5 to 10.5 and 13.5 to
                    // 20.5. That leaves a 3-unit gap between them and equal 3.5-unit margins on
                    // every side of the 24-unit box.
                    listOf(
                        Offset(3.5f, 3.5f),
                        Offset(13.5f, 3.5f),
                        Offset(3.5f, 13.5f),
                        Offset(13.5f, 13.5f),
                    ).forEach { o ->
                        drawRoundRect(
                            color = tint,
                            topLeft = o,
                            size = Size(7f, 7f),
                            cornerRadius = CornerRadius(2f, 2f),
                            style = if (selected) Fill else stroke,
                        )
                    }
                }
                TabIcon.CART -> {
                    // 选中 = 实心购物车；未选中 = 线描购物车。
                    if (selected) {
                        drawPath(
                            path = PathParser().parsePathString(
                                "M7 18c-1.1 0-1.99.9-1.99 2S5.9 22 7 22s2-.9 2-2-.9-2-2-2zM1 2v2h2l3.6 7.59-1.35 2.45c-.16.28-.25.61-.25.96 0 1.1.9 2 2 2h12v-2H7.42c-.14 0-.25-.11-.25-.25l.03-.12.9-1.63h7.45c.75 0 1.41-.41 1.75-1.03l3.58-6.49c.37-.66-.11-1.48-.87-1.48H5.21l-.94-2H1zm16 16c-1.1 0-1.99.9-1.99 2s.89 2 1.99 2 2-.9 2-2-.9-2-2-2z",
                            ).toPath(),
                            color = tint,
                        )
                    } else {
                        // 未选中：纯线描（车轮两圈 + 车身前端 + 把手）。
                        drawCircle(tint, 1.4f, Offset(9f, 20f), style = stroke)
                        // The two wheels share y = 20 and radius 1.4 and sit 9 units apart. Both
                        // are stroked, matching the outline body path drawn next.
                        drawCircle(tint, 1.4f, Offset(18f, 20f), style = stroke)
                        drawPath(
                            PathParser().parsePathString("M2.5 3h2.2l2.6 12.2a1.6 1.6 0 001.6 1.3h8.4a1.6 1.6 0 001.6-1.2L21 7H6").toPath(),
                            tint,
                            style = stroke,
                        )
                    }
                }
                TabIcon.MINE -> {
                    // 未选中 = 单线人头 outline；选中 = 实心人头。
                    if (selected) {
                        drawPath(
                            PathParser().parsePathString("M12 12c2.21 0 4-1.79 4-4s-1.79-4-4-4-4 1.79-4 4 1.79 4 4 4zm0 2c-2.67 0-8 1.34-8 4v2h16v-2c0-2.66-5.33-4-8-4z").toPath(),
                            tint,
                        )
                    } else {
                        // The unselected person is a stroked radius-4 head circle at (12, 8) plus
                        // a separately stroked shoulder path. The selected state instead uses one
                        // filled path.
                        drawCircle(tint, 4f, Offset(12f, 8f), style = stroke)
                        drawPath(
                            PathParser().parsePathString("M4 21c0-4 3.6-6.5 8-6.5s8 2.5 8 6.5").toPath(),
                            tint,
                            style = stroke,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The position of each entry is its tab index. MainScreen's login gate (index >= 2) and its clamp
 * (lastIndex = 3) rely on this order, so reordering entries changes which tabs require login.
 */
private val Tabs = listOf(
    TabSpec("首页", TabIcon.HOME),
    TabSpec("分类", TabIcon.CATEGORY),
    TabSpec("购物车", TabIcon.CART),
    TabSpec("我的", TabIcon.MINE),
)

/**
 * Pairs a tab's label with the icon that TabBarIcon draws. MallTabBar also checks the icon against
 * CART to decide which tab shows the badge.
 */
private data class TabSpec(
    val label: String,
    val icon: TabIcon,
)
