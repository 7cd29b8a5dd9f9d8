/*
 * Runs a timed reward page: a countdown from WATCH_SECONDS ticks once per second only while the
 * screen is resumed, no quit dialog is open and the page is not leaving, and at zero it calls
 * activate and turns the top pill into a skip button. The view model's adChecked and ad flows
 * decide whether an ad is shown; a finished check with no ad, or a 0 reported through sdkAd's
 * callback, activates and completes at once. The leaving flag, set before every exit callback,
 * stops the countdown, disables back and skip handling and pauses the ad.
 */
package com.fennetor.app.feature.member

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.Banner
import kotlinx.coroutines.delay

private const val WATCH_SECONDS = 10

/**
 * 会员体验页：看满 [WATCH_SECONDS] 秒广告后激活会员；倒计时期间返回会弹出挽留弹窗。
 */
@Composable
fun MemberRewardRoute(
    onCompleted: () -> Unit,
    onQuit: () -> Unit,
    sdkAd: @Composable (banner: Banner, playing: Boolean, onResult: (Float) -> Unit) -> Unit,
    viewModel: MemberRewardViewModel = hiltViewModel(),
) {
    val ad by viewModel.ad.collectAsStateWithLifecycle()
    val adChecked by viewModel.adChecked.collectAsStateWithLifecycle()
    // rememberSaveable keeps the count and both flags across recreation, so the countdown resumes
    // from the saved value instead of restarting at WATCH_SECONDS.
    var remaining by rememberSaveable { mutableIntStateOf(WATCH_SECONDS) }
    var confirmQuit by rememberSaveable { mutableStateOf(false) }
    var leaving by rememberSaveable { mutableStateOf(false) }
    // 在前台且未弹窗/未退出时每秒 -1，到 0 调 activate；后台与弹窗内暂停，回前台续数。
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    val lifecycleState by lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    val resumed = lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
    // A change of any key cancels the loop inside delay, and the next start waits a full 1000 ms
    // again. A second interrupted after 700 ms is therefore counted afresh. remaining is not a
    // key, so reaching 0 does not relaunch this effect.
    LaunchedEffect(resumed, confirmQuit, leaving) {
        // The remaining == 0 guard stops activate from running again when the screen resumes or a
        // flag changes after the count has finished.
        if (!resumed || confirmQuit || leaving || remaining == 0) return@LaunchedEffect
        while (remaining > 0) {
            delay(1000L)
            remaining -= 1
        }
        // This is reached only when the loop runs down to 0 without cancellation. The page then
        // stays open until the skip tap.
        viewModel.activate()
    }

    // When the count is 0 or the page is leaving, this handler is disabled, and back goes to the
    // next enabled handler.
    BackHandler(enabled = remaining != 0 && !leaving) { confirmQuit = true }

    // -1 means the ad has not reported yet, so the check below does not treat it as 0. Plain
    // remember resets it to -1 after recreation.
    var adHeightDp by remember { mutableFloatStateOf(-1F) }
    // 广告检查完成后，若没有广告或广告结果为 0，直接激活并完成。
    LaunchedEffect(adChecked, ad, adHeightDp) {
        // Setting leaving first makes later runs of this effect do nothing. Because leaving is
        // also a countdown key, the change cancels the running loop.
        if (!leaving && adChecked && (ad == null || adHeightDp == 0F)) {
            leaving = true
            viewModel.activate()
            onCompleted()
        }
    }

    // The pill is clickable only after the countdown ends. leaving is set before onCompleted, so
    // after recomposition the disabled clickable ignores further taps.
    val skipClickModifier = if (remaining == 0) {
        Modifier.clickable(enabled = !leaving) { leaving = true; onCompleted() }
    } else {
        Modifier
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        ad?.let { banner ->
            if (adHeightDp != 0F) {
                Box(
                    modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
                ) {
                    // The ad plays only while resumed and not leaving. Its Float result goes into
                    // adHeightDp, where 0 removes this slot and triggers completion above.
                    sdkAd(banner, resumed && !leaving) { adHeightDp = it }
                }
            }
        }
        // skipClickModifier comes after clip and background but before the inner padding, so the
        // tap area and ripple cover the whole rounded pill.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(top = 8.dp, end = 12.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Black.copy(alpha = 0.45f))
                .then(skipClickModifier)
                .padding(horizontal = 12.dp, vertical = 6.dp),
        ) {
            Text(
                text = if (remaining == 0) "跳过" else "还有${remaining}秒即可领取会员卡",
                color = NeutralWhite,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
        Text(
            text = if (remaining == 0) "已可领取会员卡资格" else "观看广告 $remaining 秒后可领取会员卡资格",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.60f))
                .navigationBarsPadding()
                .padding(vertical = 14.dp),
            color = NeutralWhite,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
    }

    // confirmQuit is a countdown key, so showing the dialog pauses the count, and clearing it
    // restarts the count from remaining. The quit path sets leaving before calling onQuit, which
    // keeps the countdown and the back handler off.
    if (confirmQuit) {
        // 点“去领取会员”返回继续观看广告；点“坚持退出”离开页面
        QuitConfirmDialog(
            onContinue = { confirmQuit = false },
            onQuit = { confirmQuit = false; leaving = true; onQuit() },
        )
    }
}

@Composable
private fun QuitConfirmDialog(onContinue: () -> Unit, onQuit: () -> Unit) {
    // Back and other dismiss requests act like the continue button. dismissOnClickOutside = false
    // keeps taps outside the card from closing it.
    Dialog(
        onDismissRequest = onContinue,
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0xFFFFF4EC), NeutralWhite),
                    ),
                )
                .padding(start = 24.dp, end = 24.dp, top = 32.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = "体验几秒就能领取会员资格",
                color = TextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            )
            // 主按钮：去领取会员 = 留下继续观看广告
            Box(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(RoundedCornerShape(23.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color(0xFFFF7A59), Color(0xFFF2405B)),
                        ),
                    )
                    .clickable(onClick = onContinue),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "去领取会员",
                    color = NeutralWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // 「坚持退出」= 放弃观看并退出
            Text(
                text = "坚持退出",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onQuit)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = TextSecondary,
                fontSize = 15.sp,
            )
        }
    }
}
