package com.fennetor.app.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.model.Banner
import kotlinx.coroutines.delay

/**
 * 首页路由：连接 ViewModel、生命周期与会员开通提示弹窗。
 * [sdkBanner] 渲染轮播 Banner；[sdkFeedAd] 渲染信息流广告位。
 */
@Composable
fun HomeRoute(
    feedAdLayout: FeedAdLayout,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onOpenMemberCard: () -> Unit,
    sdkBanner: @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit,
    sdkFeedAd: @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val promptEligible by viewModel.memberPromptEligible.collectAsStateWithLifecycle()
    // Runs on every ON_RESUME, including returns from other screens, not only on first
    // composition.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.onScreenResumed() }

    // 同时要求“页面至少 RESUMED”+“满足弹窗条件”才开始计时。
    // 用 currentStateFlow：StateFlow 创建时就带着当前态，无需担心收集晚于生命周期事件。
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    val resumed = lifecycleState.isAtLeast(Lifecycle.State.RESUMED)

    // Saveable, so a dialog that is already open stays open after a configuration change or
    // process recreation.
    var showPrompt by rememberSaveable { mutableStateOf(false) }

    HomeScreen(
        layout = feedAdLayout,
        ui = uiState,
        onOpenProduct = onOpenProduct,
        onOpenSearch = onOpenSearch,
        onOpenRoute = onOpenRoute,
        onOpenMemberCard = onOpenMemberCard,
        onRetry = viewModel::refresh,
        onLoadMore = viewModel::loadMoreRecommend,
        sdkBanner = sdkBanner,
        sdkFeedAd = sdkFeedAd,
    )

    // The keys restart the effect. Leaving RESUMED or losing eligibility during the 10 s delay
    // cancels it, and the countdown starts again from zero on return.
    LaunchedEffect(promptEligible, resumed) {
        // Only an exact true passes, so any other value does not start the countdown.
        if (promptEligible == true && resumed) {
            delay(MEMBER_PROMPT_DELAY_MS)
            showPrompt = true
            // 记录提示已弹出，避免重复触发。
            viewModel.markMemberPromptShown()
        }
    }

    // Both actions only clear local state. The shown mark was recorded when the dialog opened,
    // whatever the user picks.
    if (showPrompt) {
        MemberPromptDialog(
            onOpen = {
                showPrompt = false
                onOpenMemberCard()
            },
            onDismiss = { showPrompt = false },
        )
    }
}

private const val FEED_TOTAL_LIMIT = 20

/** 满足条件后到弹出“是否开启会员”提示的延时（ms）。 */
private const val MEMBER_PROMPT_DELAY_MS = 10_000L

private val RANK_ROW_HEIGHT = 96.dp
private val RANK_IMG_SIZE = 88.dp
private val CARD_SHADOW_ELEVATION = 5.dp

/** 信息流卡片渐变色（起始色 to 结束色）。 */
private val FEED_GRADIENTS = listOf(
    Color(0xFF5C90EE) to Color(0xFF2C4F9E),
    Color(0xFF41C3A8) to Color(0xFF1E8F78),
    Color(0xFFF5A662) to Color(0xFFE07A2E),
    Color(0xFF9D8EF0) to Color(0xFF6A55D4),
    Color(0xFFF08EB4) to Color(0xFFD45A8A),
    Color(0xFFB08A5C) to Color(0xFF7D5A32),
    Color(0xFF7A8BA3) to Color(0xFF4A5A72),
    Color(0xFF63B6F0) to Color(0xFF2D7FC4),
    Color(0xFFF0D05C) to Color(0xFFD4A92E),
    Color(0xFF8A9BB8) to Color(0xFF54637D),
)
