/*
 * Shows the first SDK ad from the list inside a page-padded card that stays at zero height until
 * the sdkBanner slot reports its height through the callback. A zero-height probe after the card
 * feeds a viewport state, and its visible flag goes back into the slot.
 */
package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.model.Banner

@Composable
fun HomeBannerAd(
    banners: List<Banner>,
    sdkBanner: @Composable (
        Banner,
        Boolean,
        Boolean,
        (Float) -> Unit,
    ) -> Unit,
) {
    // With no SDK ad in the list, nothing is composed, not even the viewport probe.
    val banner = banners.firstOrNull { it.isSdkAd } ?: return
    // Keyed on id and adCodeId, so a different ad starts again from zero height and a fresh
    // viewport instead of keeping the old ones.
    var heightDp by remember(banner.id, banner.adCodeId) { mutableFloatStateOf(0f) }
    var viewport by remember(banner.id, banner.adCodeId) { mutableStateOf(AdViewport()) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MallSpacing.page),
    ) {
        // The gap above the card appears only once a positive height has come in, so an unfilled
        // ad takes up no space.
        if (heightDp > 0f) {
            Spacer(Modifier.height(MallSpacing.gap))
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(heightDp.dp)
                .clip(MallShapes.card)
                .background(NeutralWhite),
        ) {
            sdkBanner(banner, viewport.visible, true) { adHeightDp ->
                heightDp = adHeightDp
            }
        }
    }
    // Zero-height probe that reports where the banner area sits on screen.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(0.dp)
            .observeAdViewport(1) {
                viewport = it
            },
    )
}
