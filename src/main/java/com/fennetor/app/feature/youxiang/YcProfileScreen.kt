/*
 * Renders a profile-completion screen driven by the collected YcFlowViewModel state: a gradient
 * header with back navigation, a scrollable body with two cards, and a submit bar pinned below.
 * The first card shows the read-only name and masked ID, a single-choice job grid and the work
 * city. The second holds a multi-select qualifications grid. Every shown value is read from
 * uiState and every tap is forwarded to a view-model method, so the screen itself keeps only the
 * scroll position. The city sheet and toast host are drawn over the column inside the outer Box,
 * and GridChips lays out both chip lists in fixed-column rows.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary

/** 资料补充页：头部 + 表单 + 底部粘滞提交。 */
@Composable
fun YcProfileRoute(vm: YcFlowViewModel, onBack: () -> Unit, onSubmitted: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emission
    // recomposes the whole screen.
    val s by vm.uiState.collectAsStateWithLifecycle()
    Box(Modifier.fillMaxSize().background(Color(0xFFF2F6FD))) {
        // Children are header, body, footer in that order; the body's weight(1f) takes only the
        // leftover height, which keeps the submit bar pinned at the bottom while the cards scroll.
        Column(Modifier.fillMaxSize()) {
            // ── 头部渐变 ──
            Column(
                Modifier.fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(BrandPrimary, YcColors.ProfileHeaderEnd)))
                    .statusBarsPadding()
                    .padding(start = 12.dp, end = 12.dp, bottom = 18.dp),
            ) {
                // The title is centred in the full 44dp box rather than placed after the icon, so
                // the back icon's width does not shift it off-centre.
                Box(Modifier.fillMaxWidth().height(44.dp)) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack, "返回",
                        Modifier.align(Alignment.CenterStart).size(24.dp).clickable { onBack() },
                        tint = NeutralWhite,
                    )
                    Text("资料补充", Modifier.align(Alignment.Center), color = NeutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(6.dp))
                Text("仅需2步，完善征信信息", color = NeutralWhite, fontSize = 19.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.height(6.dp))
                Text("资产信息是重要依据，请根据真实情况选填", color = Color.White.copy(alpha = 0.82f), fontSize = 12.sp)
            }

            // ── 内容（可滚动）──
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // 基本信息
                YcCard {
                    Column(Modifier.padding(16.dp)) {
                        Text("1.基本信息", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        YcReadonlyRow("姓名", s.name, labelWidth = 60)
                        YcDivider()
                        // Only the masked form of s.idCard is passed to the row.
                        YcReadonlyRow("身份证", maskIdCard(s.idCard), labelWidth = 60)

                        Spacer(Modifier.height(8.dp))
                        Text("您的职业", color = Color(0xFF4A5568), fontSize = 13.sp)
                        Spacer(Modifier.height(10.dp))
                        // Job selection is single-choice: a chip is selected only when its index
                        // equals s.jobIndex, and tapping one passes that index to vm.setJob.
                        GridChips(YC_JOBS.size, cols = 2, gap = 10) { i ->
                            YcChip(YC_JOBS[i], selected = s.jobIndex == i, Modifier.weight(1f)) { vm.setJob(i) }
                        }

                        Spacer(Modifier.height(14.dp))
                        // The whole row is the tap target for vm.openCity, not just the location
                        // icon.
                        Row(Modifier.fillMaxWidth().clickable { vm.openCity() }, verticalAlignment = Alignment.CenterVertically) {
                            Text("工作城市", color = TextPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
                            // s.cityText is always shown; the muted colour depends only on whether
                            // s.city is blank.
                            Text(s.cityText, color = if (s.city.isBlank()) TextMuted else TextPrimary, fontSize = 13.sp)
                            Spacer(Modifier.width(6.dp))
                            Icon(Icons.Filled.LocationOn, null, Modifier.size(14.dp), tint = TextMuted)
                        }
                    }
                }
                // 资质
                YcCard {
                    Column(Modifier.padding(16.dp)) {
                        Text("2.完善个人资质信息", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(12.dp))
                        // Qualifications are multi-select: each chip reflects membership of its
                        // index in s.quals, and vm.toggleQual flips it.
                        GridChips(YC_QUALS.size, cols = 3, gap = 10) { i ->
                            YcChip(YC_QUALS[i].label, selected = i in s.quals, Modifier.weight(1f), subLabel = YC_QUALS[i].sub, height = 48) { vm.toggleQual(i) }
                        }
                        Spacer(Modifier.height(12.dp))
                        Text("多选，资质越完善匹配到的机构额度越高", color = TextLighter, fontSize = 11.sp)
                    }
                }
            }

            // ── 底部粘滞提交 ──
            Column(
                Modifier.fillMaxWidth().background(NeutralWhite).padding(start = 14.dp, end = 14.dp, top = 10.dp, bottom = 10.dp)
                    .navigationBarsPadding(),
            ) {
                // The button's loading state follows s.profileSubmitting, and onSubmitted is
                // handed to the view model, so the view model decides when to navigate after
                // submission.
                YcGradientButton("提交资料", loading = s.profileSubmitting) { vm.profileSubmit(onSubmitted) }
            }
        }

        // The sheet is declared after the main Column inside the Box, so it draws above the form.
        // It receives the current city, the province list and the close and pick callbacks.
        if (s.citySheetOpen) {
            YcCitySelectSheet(s.city, s.provinces, vm::closeCity, vm::pickCity)
        }
        // Declared last, so toasts draw above both the form and the city sheet.
        YcToastHost(vm)
    }
}

/** 等宽多列网格，末行不足处以空白占位。 */
@Composable
fun GridChips(count: Int, cols: Int, gap: Int, cell: @Composable RowScope.(Int) -> Unit) {
    // Ceiling division gives the row count. For example, 7 items in 3 columns gives (7+2)/3 = 3
    // rows, and a count of 0 gives no rows.
    val rows = (count + cols - 1) / cols
    Column(verticalArrangement = Arrangement.spacedBy(gap.dp)) {
        for (r in 0 until rows) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(gap.dp), verticalAlignment = Alignment.Top) {
                for (c in 0 until cols) {
                    val i = r * cols + c
                    // Missing cells in the last row become weight(1f) spacers, so the remaining
                    // cells keep the same width as in full rows. With 7 items in 3 columns, row 2
                    // holds item 6 plus two spacers. Equal widths also rely on each cell applying
                    // weight(1f) itself, as both callers do.
                    if (i < count) cell(i) else Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
