/*
 * Renders the identity-verification step of a flow that shares one YcFlowViewModel. The screen
 * reads the view model's UI state as Compose state and sends every name, ID-number and consent
 * edit back to the view model's handlers, so the fields always show what the view model holds. The
 * layout is a top bar, a scrolling middle section, and an action bar kept outside the scroll.
 * Pressing the button calls verifyNext, and the outcome passed to its callback decides which of
 * the caller's navigation lambdas runs. A toast host bound to the same view model is drawn over
 * the whole page.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BorderCard
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.model.VerifyOutcome

/**
 * 身份认证页：蓝色优享卡块（右侧额度标签 + 说明）→ 白卡 2 行表单（姓名 / 身份证）→
 * 安全小字（信息全程加密传输…）→ 协议勾选 → 固定底部渐变「下一步」。
 */
@Composable
fun YcVerifyRoute(
    vm: YcFlowViewModel,
    onBack: () -> Unit,
    onToProfile: () -> Unit,
    onToReview: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // only the parts that read uiState.
    val uiState by vm.uiState.collectAsStateWithLifecycle()
    Box(
        Modifier
            .fillMaxSize()
            .background(PageBackground),
    ) {
        // Three parts are stacked in order: top bar, weighted middle, bottom bar. The middle's
        // weight is what pins the bottom bar to the screen edge.
        Column(Modifier.fillMaxSize()) {
            MallTopBar(title = "身份认证", onBack = onBack)

            // weight(1f) gives this column only the height left after the top bar and bottom bar
            // are measured. Long content therefore scrolls here instead of pushing the button off
            // screen. Because padding follows verticalScroll, the 14dp inset scrolls with the
            // content.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(14.dp),
            ) {
                // 蓝色高光优享卡块
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            Brush.linearGradient(
                                listOf(YcColors.BlueCardStart, YcColors.BlueCardEnd),
                            ),
                        )
                        .padding(18.dp),
                ) {
                    // This header row is centred vertically, so the 28dp badge, the title and the
                    // quota tag line up despite their different heights.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier
                                .size(28.dp)
                                .clip(RoundedCornerShape(9.dp))
                                .background(Color.White.copy(alpha = 0.22f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("卡", color = NeutralWhite, fontSize = 13.sp, fontWeight = FontWeight.Black)
                        }
                        Spacer(Modifier.width(8.dp))
                        Text("优享卡", color = NeutralWhite, fontSize = 17.sp, fontWeight = FontWeight.Black)
                        Spacer(Modifier.width(8.dp))
                        // The tag uses a translucent black backing with no fixed size, so it wraps
                        // its text and stays readable on either end of the blue gradient.
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color.Black.copy(alpha = 0.2f))
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                        ) { Text("最高 20 万", color = YcColors.Gold, fontSize = 10.sp) }
                    }
                    Spacer(Modifier.height(10.dp))
                    Text(
                        "填写本人真实姓名与身份证号，系统将进行资质预评估，最快 3 分钟出结果",
                        color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp, lineHeight = 19.sp,
                    )
                }

                Spacer(Modifier.height(12.dp))
                // 白色 2 行表单卡
                YcCard {
                    Column(Modifier.padding(horizontal = 16.dp)) {
                        // Both rows are controlled fields. The displayed text comes only from
                        // uiState, so any filtering done in onName or onIdCard is what the user
                        // sees.
                        YcInputRow(
                            label = "姓名",
                            value = uiState.name,
                            onValueChange = vm::onName,
                            placeholder = "请输入真实姓名",
                        )
                        YcDivider()
                        YcInputRow(
                            label = "身份证",
                            value = uiState.idCard,
                            onValueChange = vm::onIdCard,
                            placeholder = "请输入身份证号",
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // 安全小字
                Row(Modifier.padding(horizontal = 4.dp), verticalAlignment = Alignment.Top) {
                    Icon(
                        Icons.Filled.Shield, contentDescription = null, tint = BrandPrimary,
                        modifier = Modifier
                            .size(14.dp)
                            .padding(top = 1.dp),
                    )
                    Spacer(Modifier.width(7.dp))
                    Text(
                        "信息全程加密传输，仅用于本人资质评估与机构匹配，不做其他用途",
                        color = TextMuted, fontSize = 11.sp, lineHeight = 18.sp,
                    )
                }
                Spacer(Modifier.height(14.dp))
                // The checkbox state lives in uiState.agree. Tapping it calls toggleAgree rather
                // than flipping local state, so the box reflects the view model's value.
                YcConsentRow(checked = uiState.agree, onToggle = vm::toggleAgree, modifier = Modifier.padding(horizontal = 4.dp)) {
                    Text("我已阅读并同意相关授权协议", color = TextMuted, fontSize = 12.sp)
                }
            }

            // 固定底部「下一步」
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(NeutralWhite)
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .navigationBarsPadding(),
            ) {
                // This 1dp line uses BorderCard to separate the pinned bar from the scrolling
                // content above it.
                Box(Modifier.fillMaxWidth().height(1.dp).background(BorderCard).align(Alignment.CenterHorizontally))
                Spacer(Modifier.height(10.dp))
                // While uiState.checking is true, the label changes to the checking text and
                // loading is passed to the button. The callback maps Profile to onToProfile and
                // Review to onToReview, while Failed does nothing, so the user stays on this page.
                YcGradientButton(
                    text = if (uiState.checking) "资质校验中…" else "下一步",
                    loading = uiState.checking,
                    onClick = {
                        vm.verifyNext { outcome ->
                            when (outcome) {
                                is VerifyOutcome.Profile -> onToProfile()
                                is VerifyOutcome.Review -> onToReview()
                                // 校验失败时停留在当前页
                                is VerifyOutcome.Failed -> Unit
                            }
                        }
                    },
                )
            }
        }

        // Placed after the Column inside the Box, the toast host is drawn on top of all page
        // content, including the pinned bar.
        YcToastHost(vm)
    }
}
