package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fennetor.app.core.model.Banner
import com.fennetor.app.pangle.PangleHomeAdSession

/**
 * Ad slot of the member reward page: the banner's feed ad with the reward placement, drawn by
 * [BannerAdContent] on the destination's session. playing and onResult pass through unchanged.
 */
@Composable
internal fun AppNavHostMemberRewardContent(
    session: PangleHomeAdSession,
    banner: Banner,
    playing: Boolean,
    onResult: (Float) -> Unit,
) {
    val content = remember(session) { BannerAdContent(session) }
    content(banner, playing, onResult)
}
