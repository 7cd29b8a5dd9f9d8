/*
 * Draws a bottom sheet for choosing a work city over a full-screen scrim: a grid of hot-city chips
 * on top, then a two-column picker with provinces on the left and the chosen province's cities on
 * the right. The only local state is the highlighted province index. It is seeded from the current
 * city and reset whenever the provinces list changes. Tapping a province only moves that index,
 * while tapping a chip or a city reports the name through onPick. The scrim and the close icon
 * call onDismiss, and showing or hiding the sheet is left to the caller.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.OverlayMask
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.CityProvince

/**
 * 工作城市底部弹层：遮罩 + 白色面板（热门城市 chip → 左省份 / 右城市两栏）。
 * 点遮罩或关闭按钮 → onDismiss；点城市 → onPick(城市名)。
 */
@Composable
fun YcCitySelectSheet(
    city: String,
    provinces: List<CityProvince>,
    onDismiss: () -> Unit,
    onPick: (String) -> Unit,
) {
    // Opens on the province holding the current city, else the first one.
    var provinceIndex by remember(provinces) {
        // indexOfFirst gives -1 when no province lists the city or the list is empty, and
        // coerceAtLeast turns that into 0; for example, a city absent from three provinces gives
        // -1 → 0, which opens the first province.
        mutableIntStateOf(provinces.indexOfFirst { city in it.cities }.coerceAtLeast(0))
    }
    // The scrim comes first so the panel is stacked above it and gets the taps over its own area.
    Box(Modifier.fillMaxSize()) {
        // The scrim takes taps without a ripple and closes the sheet.
        Box(
            Modifier
                .fillMaxSize()
                .background(OverlayMask)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        )
        // The panel's empty clickable consumes taps inside it so they never reach the scrim and
        // dismiss the sheet; navigationBarsPadding comes after the background, so the white
        // reaches under the navigation bar while the content stays inset within the fixed 520dp.
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(520.dp)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(NeutralWhite)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .navigationBarsPadding(),
        ) {
            Box(Modifier.fillMaxWidth().height(48.dp)) {
                Text("选择工作城市", Modifier.align(Alignment.Center), color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Because clickable follows size, the close icon's tap target is just its 20dp
                // square, and unlike the scrim it shows the default ripple.
                Icon(
                    Icons.Filled.Close, "关闭",
                    Modifier.align(Alignment.CenterEnd).padding(end = 14.dp).size(20.dp).clickable(onClick = onDismiss),
                    tint = TextMuted,
                )
            }
            Column(Modifier.padding(horizontal = 14.dp)) {
                Text("热门城市", color = TextMuted, fontSize = 12.sp)
                Spacer(Modifier.height(10.dp))
                // Each chip takes weight(1f), so the cols = 4 chips of a row share its width; a
                // chip is selected only when its name equals the current city exactly.
                GridChips(YC_HOT_CITIES.size, cols = 4, gap = 8) { i ->
                    YcChip(YC_HOT_CITIES[i], selected = city == YC_HOT_CITIES[i], Modifier.weight(1f), height = 34) { onPick(YC_HOT_CITIES[i]) }
                }
                Spacer(Modifier.height(12.dp))
            }
            YcDivider()
            // weight(1f) gives the two lists whatever height the 520dp panel has left after the
            // header, hot cities and divider, so they scroll inside it; 0.4 and 0.6 split the
            // width 40/60.
            Row(Modifier.weight(1f).fillMaxWidth()) {
                // Left column: provinces; the chosen one is highlighted on white.
                LazyColumn(Modifier.weight(0.4f).fillMaxHeight().background(PageBackground)) {
                    // Rows go by index because both the highlight and the click work on the stored
                    // provinceIndex.
                    items(provinces.size) { i ->
                        val selected = i == provinceIndex
                        // The background is set before clickable and padding, so the highlight and
                        // the tap area cover the whole padded row.
                        Text(
                            provinces[i].name,
                            Modifier
                                .fillMaxWidth()
                                .background(if (selected) NeutralWhite else PageBackground)
                                .clickable { provinceIndex = i }
                                .padding(horizontal = 14.dp, vertical = 13.dp),
                            color = if (selected) BrandPrimary else TextSecondary,
                            fontSize = 14.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
                // Right column: the cities of the chosen province.
                LazyColumn(Modifier.weight(0.6f).fillMaxHeight()) {
                    // With an empty provinces list, getOrNull and orEmpty show no cities instead
                    // of failing on index 0.
                    items(provinces.getOrNull(provinceIndex)?.cities.orEmpty()) { c ->
                        Column(Modifier.fillMaxWidth().clickable { onPick(c) }) {
                            Text(
                                c,
                                Modifier.padding(horizontal = 16.dp, vertical = 13.dp),
                                color = if (c == city) BrandPrimary else TextPrimary,
                                fontSize = 14.sp,
                            )
                            // Padding comes before background, so the 1dp line is coloured only
                            // after the 16dp start inset, lining up with the city text.
                            Box(Modifier.fillMaxWidth().height(1.dp).padding(start = 16.dp).background(DividerColor))
                        }
                    }
                }
            }
        }
    }
}
