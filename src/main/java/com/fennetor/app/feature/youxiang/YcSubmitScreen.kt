/*
 * Shows the "submission processing" page: it starts the view model's check and a fixed
 * minimum-display timer at the same time. It navigates only once both a result has arrived and the
 * timer has finished. The two pieces of state, outcome and minElapsed, are written by separate
 * effects and read by a third effect that picks the destination from the result type. The body is
 * static apart from the spinner and a toast host drawn over it.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.RadioOff
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.LoanCheckOutcome

import kotlinx.coroutines.delay

/**
 * Minimum time in milliseconds the page stays visible. A result at 500 ms navigates at about 2200
 * ms, while a result at 3000 ms navigates as soon as it arrives.
 */
private const val MIN_DWELL_MS = 2200L

/**
 * 「提交处理中」页：运行结果查询，拿到结果且满足最短停留时长后按结果分类跳转。
 */
@Composable
fun YcSubmitRoute(
    vm: YcFlowViewModel,
    onToAuth: () -> Unit,
    onToReview: () -> Unit,
    onFailed: () -> Unit,
) {
    // Stays null until the callback passed to runCheck stores the result, and null means no
    // navigation can happen yet.
    var outcome by remember { mutableStateOf<LoanCheckOutcome?>(null) }
    var minElapsed by remember { mutableStateOf(false) }

    // Keyed on Unit, so the check starts once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) { vm.runCheck { outcome = it } }
    // Runs as its own effect so the timer counts in parallel with the check instead of starting
    // after it.
    LaunchedEffect(Unit) {
        delay(MIN_DWELL_MS)
        minElapsed = true
    }
    // Restarts whenever either key changes, so whichever of the result or the timer arrives last
    // triggers navigation.
    LaunchedEffect(outcome, minElapsed) {
        // Copies the delegated state into a local value so it can be smart-cast in the null check
        // and the when below.
        val result = outcome
        if (result != null && minElapsed) {
            // Matched and Unmatched both go to the auth step, Auditing goes to review, and Failed
            // goes to the failure handler.
            when (result) {
                is LoanCheckOutcome.Matched,
                is LoanCheckOutcome.Unmatched,
                -> onToAuth()
                is LoanCheckOutcome.Auditing -> onToReview()
                is LoanCheckOutcome.Failed -> onFailed()
            }
        }
    }

    // The outer Box lets the toast host overlay the page column.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(NeutralWhite)) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .background(Brush.verticalGradient(listOf(Color(0xFFCFE2FF), Color(0xFFEEF4FD)))),
            ) {
                // 标题在渐变上居中，黑色
                Text(
                    "资料提交处理中",
                    color = TextPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = 18.dp),
                )
            }
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 28.dp).padding(top = 26.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("基础信息已提交", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(10.dp))
                Text(
                    "后续审核、审批结果以合作金融机构实际处理为准",
                    color = TextLighter, fontSize = 12.sp, textAlign = TextAlign.Center, lineHeight = 19.sp,
                )
                Spacer(Modifier.height(30.dp))
                // Drawn with a fixed selection, independent of outcome.
                StepBar()
                Spacer(Modifier.height(34.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(15.dp),
                        color = BrandPrimary,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("正在为您匹配合作金融机构…", color = TextMuted, fontSize = 12.sp)
                }
            }
        }
        // Placed last in the Box so toasts draw above the page content.
        YcToastHost(vm)
    }
}

@Composable
private fun StepBar() {
    // The labels are fixed and index 1 is always the highlighted step.
    val steps = listOf("实名认证", "基础信息", "资产信息")
    // 0 已完成、1 选中、2 未达
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        steps.forEachIndexed { i, label ->
            val selected = i == 1
            // weight(1f) gives each of the three steps an equal third of the row width.
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(CircleShape)
                        .background(if (selected) BrandPrimary else NeutralWhite)
                        .border(1.5.dp, if (i <= 1) BrandPrimary else RadioOff, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "${i + 1}",
                        color = if (selected) NeutralWhite else if (i == 0) BrandPrimary else TextLighter,
                        fontSize = 12.sp, fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    label,
                    color = if (selected) TextPrimary else TextMuted,
                    fontSize = 12.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
}
