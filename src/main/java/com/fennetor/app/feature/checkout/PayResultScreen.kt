/*
 * Shows the outcome of a payment. PayResultRoute obtains a PayResultViewModel, collects its
 * uiState, asks it to start for the given payOrderId and failFlag, and hands the state to the
 * stateless PayResultScreen. The screen picks one of four layouts by status: a spinner while
 * WAITING, or a badge with a title and text for SUCCESS, FAILED or CLOSED. Once the status is no
 * longer WAITING, it also shows a row of action buttons wired to the onHome, onViewOrder and
 * onRepay callbacks. ResultBadge, OutlineButton and GradientButton are private building blocks
 * shared by those layouts.
 */
package com.fennetor.app.feature.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.designsystem.theme.BorderMed
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.FailBg
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.SuccessBg
import com.fennetor.app.core.designsystem.theme.SuccessGreen
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary

@Composable
fun PayResultRoute(
    payOrderId: Long,
    failFlag: Boolean,
    onHome: () -> Unit,
    onViewOrder: () -> Unit,
    onRepay: () -> Unit,
    viewModel: PayResultViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so values stop being gathered while the lifecycle is
    // below STARTED; each new uiState value recomposes the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on payOrderId only, so start runs when this route enters composition and again only if
    // payOrderId changes. A new failFlag with the same id does not rerun it, and plain
    // recompositions never do.
    LaunchedEffect(payOrderId) {
        viewModel.start(payOrderId, failFlag)
    }

    // The screen takes plain state and callbacks rather than the view model, so it can be rendered
    // with any PayResultUiState.
    PayResultScreen(
        uiState = state,
        onHome = onHome,
        onViewOrder = onViewOrder,
        onRepay = onRepay,
    )
}

@Composable
fun PayResultScreen(
    uiState: PayResultUiState,
    onHome: () -> Unit,
    onViewOrder: () -> Unit,
    onRepay: () -> Unit,
) {
    // The Scaffold padding is applied before the screen's own margins, so the 60dp top gap is
    // measured from below the top bar rather than from the window edge.
    Scaffold(
        topBar = { MallTopBar(title = "支付结果") },
        containerColor = NeutralWhite,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(start = 24.dp, top = 60.dp, end = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only this block varies with status; each branch just emits its items in order into
            // the one centered column.
            when (uiState.status) {
                PayResultStatus.WAITING -> {
                    // The spinner is indeterminate: it has no progress value and keeps animating
                    // until a recomposition with another status removes it.
                    CircularProgressIndicator(
                        modifier = Modifier.size(40.dp),
                        color = TextLighter,
                        strokeWidth = 4.dp,
                    )
                    Text(
                        text = "正在查询支付结果...",
                        modifier = Modifier.padding(top = 24.dp),
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                PayResultStatus.SUCCESS -> {
                    ResultBadge(success = true)
                    Text("支付成功", modifier = Modifier.padding(top = 18.dp), color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Text("¥", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                        // uiState.price is passed through PriceUtils.fenToYuan for display. The
                        // currency sign is a separate, smaller Text, and bottom alignment in the
                        // Row lines the two texts up along their lower edges.
                        Text(PriceUtils.fenToYuan(uiState.price), color = TextPrimary, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
                    }
                    Text("预计 1-3 个工作日内送达", modifier = Modifier.padding(top = 6.dp), color = TextMuted, fontSize = 12.sp)
                }

                PayResultStatus.FAILED -> {
                    ResultBadge(success = false)
                    Text("支付失败", modifier = Modifier.padding(top = 18.dp), color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text("支付未完成，请更换支付方式后重试", modifier = Modifier.padding(top = 8.dp), color = TextMuted, fontSize = 13.sp)
                }

                // FAILED and CLOSED share the failure badge and differ only in their texts; CLOSED
                // also gets no repay action below.
                PayResultStatus.CLOSED -> {
                    ResultBadge(success = false)
                    Text("该订单已关闭", modifier = Modifier.padding(top = 18.dp), color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text("订单已超时关闭", modifier = Modifier.padding(top = 8.dp), color = TextMuted, fontSize = 13.sp)
                }
            }

            // No buttons are offered until the status leaves WAITING; until then the spinner and
            // its text are the only content under the top bar.
            if (uiState.status != PayResultStatus.WAITING) {
                Row(
                    modifier = Modifier.padding(top = 36.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // SUCCESS pairs view-order with home, and FAILED pairs home with repay. The
                    // else branch is reached only by CLOSED, since WAITING is filtered out by the
                    // check above, and it shows the single home button.
                    when (uiState.status) {
                        PayResultStatus.SUCCESS -> {
                            OutlineButton(text = "查看订单", borderColor = BrandPrimary, textColor = BrandPrimary, onClick = onViewOrder)
                            GradientButton(text = "返回首页", onClick = onHome)
                        }

                        PayResultStatus.FAILED -> {
                            OutlineButton(text = "返回首页", borderColor = BorderMed, textColor = TextSecondary, onClick = onHome)
                            GradientButton(text = "重新支付", onClick = onRepay)
                        }

                        else -> {
                            OutlineButton(text = "返回首页", borderColor = BorderMed, textColor = TextSecondary, onClick = onHome)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 74dp circle holding a check when success is true and a cross otherwise. The cross is
 * drawn slightly smaller (34dp versus 38dp) inside the same circle. contentDescription is null;
 * the title text beneath the badge states the result.
 */
@Composable
private fun ResultBadge(success: Boolean) {
    Box(
        modifier = Modifier
            .size(74.dp)
            .clip(CircleShape)
            .background(if (success) SuccessBg else FailBg),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = if (success) Icons.Filled.Check else Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier.size(if (success) 38.dp else 34.dp),
            tint = if (success) SuccessGreen else PriceRed,
        )
    }
}

@Composable
private fun OutlineButton(text: String, borderColor: Color, textColor: Color, onClick: () -> Unit) {
    // Modifier order matters here. clip comes before clickable, so the press ripple stays inside
    // the rounded shape. padding comes after clickable, so the whole padded pill, not just the
    // text, reacts to taps.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(22.dp))
            .border(1.dp, borderColor, RoundedCornerShape(22.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun GradientButton(text: String, onClick: () -> Unit) {
    // Uses the same corner radius and padding as OutlineButton, so paired buttons with equal
    // labels match in size. The brush background is drawn after clip, which gives a rounded
    // gradient fill in place of a border.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(22.dp))
            .background(MallBrushes.primaryButton)
            .clickable(onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = NeutralWhite,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
