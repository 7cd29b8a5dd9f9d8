/*
 * Renders the daily check-in page and turns one-shot sign-in results into toasts. SignInRoute
 * collects the ViewModel's uiState in a lifecycle-aware way. It shows a toast for justSigned or
 * message and then calls consumeFeedback. It hands the plain state and the signIn callback to the
 * stateless SignInScreen. That screen stacks a fixed top bar over a scrolling column holding the
 * streak card and, when there are reward configs, a strip of day chips. Each chip is highlighted
 * by comparing its day with the current streak.
 */
package com.fennetor.app.feature.mine

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandPrimaryLight
import com.fennetor.app.core.designsystem.theme.GoldText
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.SignInConfig

/** Daily check-in: streak card and "签到有礼" reward strip. */
@Composable
fun SignInRoute(
    onBack: () -> Unit,
    viewModel: SignInViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The effect is keyed on both feedback fields, so a change to either one relaunches the whole
    // block. Both branches are re-checked on every run, and a run where both fields are null shows
    // nothing.
    LaunchedEffect(uiState.justSigned, uiState.message) {
        uiState.justSigned?.let {
            // The points suffix is added only when point is above zero. A point of 5 appends the
            // "获得 5 积分" part, while a point of 0 shows the bare success text.
            Toast.makeText(context, "签到成功" + if (it.point > 0) "，获得 ${it.point} 积分" else "", Toast.LENGTH_SHORT).show()
            // consumeFeedback runs right after each toast. If justSigned and message are both set
            // in one pass, two toasts are shown and consumeFeedback is called twice.
            viewModel.consumeFeedback()
        }
        uiState.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeFeedback()
        }
    }
    // SignInScreen reads nothing from the ViewModel itself. It gets only the collected state and
    // the bound signIn reference, so it can be driven by any SignInUiState.
    SignInScreen(uiState = uiState, onBack = onBack, onSign = viewModel::signIn)
}

@Composable
fun SignInScreen(
    uiState: SignInUiState,
    onBack: () -> Unit,
    onSign: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(PageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MallTopBar(title = "每日签到", onBack = onBack)
        // Only this inner column scrolls, so the top bar stays pinned above it.
        // navigationBarsPadding is applied before the inner padding, which keeps the last card
        // clear of the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ContinuousCard(
                continuousDay = uiState.summary.continuousDay,
                totalDay = uiState.summary.totalDay,
                signedToday = uiState.summary.todaySignIn,
                signing = uiState.signing,
                onSign = onSign,
            )
            // When configs is empty, the reward strip and its heading are left out entirely
            // instead of showing an empty card.
            if (uiState.configs.isNotEmpty()) {
                RuleStrip(configs = uiState.configs, continuousDay = uiState.summary.continuousDay)
            }
        }
    }
}

@Composable
private fun ContinuousCard(
    continuousDay: Int,
    totalDay: Int,
    signedToday: Boolean,
    signing: Boolean,
    onSign: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(Brush.verticalGradient(listOf(BrandPrimary, BrandPrimaryLight)))
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("已连续签到", color = NeutralWhite.copy(alpha = 0.9f), fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text("${continuousDay}", color = NeutralWhite, fontSize = 40.sp, fontWeight = FontWeight.ExtraBold)
            Text(" 天", color = NeutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 8.dp))
        }
        Spacer(Modifier.height(4.dp))
        Text("累计签到 $totalDay 天", color = NeutralWhite.copy(alpha = 0.85f), fontSize = 12.sp)
        Spacer(Modifier.height(18.dp))
        // The button is a Box rather than a Button, so its tap handling comes only from the
        // conditional clickable below. The background is dimmed once today is signed.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(if (signedToday) NeutralWhite.copy(alpha = 0.25f) else NeutralWhite)
                .then(if (!signedToday && !signing) Modifier.clickable(onClick = onSign) else Modifier),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = when {
                    signedToday -> "今日已签到"
                    signing -> "签到中…"
                    else -> "立即签到"
                },
                color = if (signedToday) NeutralWhite else BrandPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun RuleStrip(configs: List<SignInConfig>, continuousDay: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NeutralWhite)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("签到有礼", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(14.dp))
        // Chips have a fixed width, so a long config list would overflow the screen.
        // horizontalScroll lets the row extend and be swiped sideways.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A chip counts as signed purely from the streak length, not from per-day history.
            // With continuousDay 3, chips for days 1, 2 and 3 are highlighted and a day-7 chip is
            // not, whatever order the list is in.
            configs.forEach { config ->
                DayChip(config = config, signed = continuousDay >= config.day)
            }
        }
    }
}

@Composable
private fun DayChip(config: SignInConfig, signed: Boolean) {
    // The fixed 64dp width keeps every chip the same size regardless of how long its day label or
    // point text is.
    Column(
        modifier = Modifier
            .width(64.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (signed) BrandPrimary else Color(0xFFF5F5F7))
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("第${config.day}天", color = if (signed) NeutralWhite else TextMuted, fontSize = 11.sp)
        Spacer(Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(if (signed) NeutralWhite.copy(alpha = 0.25f) else NeutralWhite),
            contentAlignment = Alignment.Center,
        ) {
            Text("分", color = if (signed) NeutralWhite else GoldText, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(8.dp))
        // The point value is always prefixed with a plus sign, so a config with point 10 shows
        // "+10".
        Text("+${config.point}", color = if (signed) NeutralWhite else GoldText, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
