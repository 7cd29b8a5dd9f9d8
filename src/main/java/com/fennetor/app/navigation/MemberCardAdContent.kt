package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import com.fennetor.app.core.model.Banner
import com.fennetor.app.pangle.MemberAdPlacement
import com.fennetor.app.pangle.PangleHomeAdSession
import com.fennetor.app.pangle.PangleMemberFeedAd

/**
 * Uses the card banner's ad code with the CARD placement. The visible flag and height reports
 * pass through unchanged.
 */
@Composable
internal fun MemberCardAdContent(
    pangleSession: PangleHomeAdSession,
    cardBanner: Banner,
    visible: Boolean,
    onHeightDp: (Float) -> Unit,
) {
    PangleMemberFeedAd(
        session = pangleSession,
        placement = MemberAdPlacement.CARD,
        codeId = cardBanner.adCodeId,
        visible = visible,
        onResult = onHeightDp,
    )
}
