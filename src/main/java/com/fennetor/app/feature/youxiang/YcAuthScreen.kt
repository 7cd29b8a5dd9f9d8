/*
 * Draws the information-authorisation screen of a loan-matching flow, driven entirely by the
 * uiState of a YcFlowViewModel. YcAuthRoute redraws from each new state snapshot. That state
 * decides whether the header shows a matched institution or an estimated amount, whether protocol
 * tabs appear, and what fills the remaining body space. User actions go back to the view model: a
 * tab tap calls setAuthTab with its index, and the apply button calls apply with the onApplied
 * callback. InfoRow is a private helper for the fixed-height label and value rows inside the
 * matched card.
 */
package com.fennetor.app.feature.youxiang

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.ChipBlueBg
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.SuccessGreen
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary

@Composable
fun YcAuthRoute(vm: YcFlowViewModel, onBack: () -> Unit, onApplied: () -> Unit) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and every
    // read of s below sees the latest snapshot.
    val s by vm.uiState.collectAsStateWithLifecycle()
    // The outer Box lets YcToastHost, added as its last child, draw on top of the whole column.
    Box(Modifier.fillMaxSize().background(PageBackground), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize()) {
            MallTopBar("信息授权提交", onBack = onBack)
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The matched flag picks one of two header variants: a greeting plus an
                // institution card, or an estimated-amount card.
                if (s.matched) {
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(YcColors.MatchBg).padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Filled.CheckCircle, null, tint = SuccessGreen, modifier = Modifier.size(17.dp))
                        Spacer(Modifier.width(8.dp))
                        // The honorific is joined directly to the greeting, so it is shown exactly
                        // as the state holds it.
                        Text(
                            s.honorific + "！已为您成功匹配贷款服务机构！",
                            color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                        )
                    }
                    YcCard(cornerRadius = 12) {
                        Column(Modifier.padding(horizontal = 14.dp)) {
                            // Only this row passes badge = true, so only the institution name gets
                            // the chip; a null institution shows generic fallbacks in both rows.
                            InfoRow("信息服务机构", s.institution?.name ?: "贷款服务机构", badge = true)
                            YcDivider()
                            InfoRow("公司名称", s.institution?.company ?: "—")
                        }
                    }
                } else {
                    YcCard(cornerRadius = 12) {
                        Column(Modifier.padding(16.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("预估匹配机构额度", color = TextMuted, fontSize = 13.sp, modifier = Modifier.weight(1f))
                                Text("全部借出", color = BrandPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            }
                            Spacer(Modifier.height(12.dp))
                            // Bottom alignment lines up the lower edge of the 19sp currency sign
                            // with that of the 30sp amount.
                            Row(verticalAlignment = Alignment.Bottom) {
                                Text("¥", color = TextPrimary, fontSize = 19.sp, fontWeight = FontWeight.Black)
                                Spacer(Modifier.width(4.dp))
                                // A missing amount or the "pending review" placeholder shows the default amount
                                Text(s.institution?.maxAmount.takeUnless { it == "以审核为准" } ?: "200,000", color = TextPrimary, fontSize = 30.sp, fontWeight = FontWeight.Black)
                            }
                            Spacer(Modifier.height(12.dp))
                            Text("最高额度以合作金融机构页面展示为准", color = TextLighter, fontSize = 11.sp)
                        }
                    }
                }
            }
            // Tabs appear only when matched and at least one protocol exists, but the body box
            // below reads authProtocols regardless of matched, so an unmatched state with
            // protocols still shows the protocol at authTab.
            if (s.matched && s.authProtocols.isNotEmpty()) {
                Row(
                    Modifier.fillMaxWidth().background(NeutralWhite).horizontalScroll(rememberScrollState()).padding(start = 14.dp, top = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    s.authProtocols.forEachIndexed { index, protocol ->
                        val selected = s.authTab == index
                        Column(
                            Modifier.clickable { vm.setAuthTab(index) }.padding(bottom = 9.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                protocol.name,
                                color = if (selected) BrandPrimary else TextMuted,
                                fontSize = if (selected) 13.sp else 12.sp,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                            )
                            Spacer(Modifier.height(6.dp))
                            // The underline stays in the layout even when unselected; drawing it
                            // white on a white row keeps every tab the same height.
                            Box(
                                Modifier.width(28.dp).height(2.dp).background(if (selected) BrandPrimary else NeutralWhite)
                            )
                        }
                    }
                }
            }
            // weight(1f) gives the body all the height left after the top bar, the header, the
            // tabs and the bottom bar.
            Box(Modifier.weight(1f).fillMaxWidth().background(NeutralWhite), contentAlignment = Alignment.TopStart) {
                // getOrNull covers an empty list or a stale index: authTab 2 with two protocols
                // gives null. A loaded protocol wins over the loading text, and the loading text
                // wins over the default consent text.
                val protocol = s.authProtocols.getOrNull(s.authTab)
                if (protocol != null) {
                    YcInlineProtocol(protocol, Modifier.fillMaxSize().padding(horizontal = 14.dp))
                } else if (s.authLoading) {
                    Text("协议加载中…", color = TextMuted, fontSize = 12.sp, modifier = Modifier.padding(14.dp))
                } else {
                    Text(
                        "本人已阅读并同意《个人信息共享授权书》，同意平台基于本人提交的资质信息，为本人匹配具备合法放贷资质的金融机构或其合作助贷机构，并将本人的申请意向推送至该等机构。最终授信额度、利率、期限以资金方审批结果为准。",
                        color = TextSecondary,
                        fontSize = 12.sp,
                        lineHeight = 22.sp,
                        modifier = Modifier.padding(14.dp)
                    )
                }
            }
            // navigationBarsPadding comes after the inner padding, so the system inset is added on
            // top of the 10dp vertical padding.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(NeutralWhite)
                    .padding(horizontal = 14.dp, vertical = 10.dp)
                    .navigationBarsPadding()
            ) {
                Box(Modifier.fillMaxWidth().height(1.dp).background(DividerColor))
                Spacer(Modifier.height(10.dp))
                // The button's loading look follows applySubmitting, and the tap hands onApplied
                // to vm.apply rather than navigating here.
                YcGradientButton("立即申请", loading = s.applySubmitting) { vm.apply(onApplied) }
            }
        }
        // The toast host is the last child of the Box, so it draws above the top bar and the
        // content.
        YcToastHost(vm)
    }
}

@Composable
private fun InfoRow(label: String, value: String, badge: Boolean = false) {
    // Each row has a fixed 48dp height, and the label's weight pushes the optional badge and the
    // value to the right edge.
    Row(Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = TextMuted, fontSize = 13.sp, modifier = Modifier.weight(1f))
        // With badge false, neither the chip nor its 7dp spacer is added, so the value sits flush
        // against the label's weighted space.
        if (badge) {
            Box(
                Modifier.size(19.dp).clip(RoundedCornerShape(5.dp)).background(ChipBlueBg),
                contentAlignment = Alignment.Center
            ) {
                Text("融", color = BrandPrimary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(7.dp))
        }
        Text(value, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
