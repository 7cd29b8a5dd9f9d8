package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import com.fennetor.app.core.model.Banner
import com.fennetor.app.pangle.MemberAdPlacement
import com.fennetor.app.pangle.PangleHomeAdSession
import com.fennetor.app.pangle.PangleMemberFeedAd

/**
 * Feed ad card for member banners, using the banner's ad code id with the
 * reward placement.
 */
internal class BannerAdContent(
    private val ads: PangleHomeAdSession,
) {
    @Composable
    operator fun invoke(banner: Banner, visible: Boolean, onResult: (Float) -> Unit) {
        // Placement is always REWARD; only the code id changes per banner, and onResult is
        // forwarded unchanged.
        PangleMemberFeedAd(
            session = ads,
            placement = MemberAdPlacement.REWARD,
            codeId = banner.adCodeId,
            visible = visible,
            onResult = onResult,
        )
    }
}
