/*
 * Renders a home feed ad slot as a PangleFeedAd on the shared ad session, keyed by the banner's
 * adCodeId and list position.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import com.fennetor.app.core.model.Banner
import com.fennetor.app.pangle.PangleFeedAd
import com.fennetor.app.pangle.PangleHomeAdSession

internal class MainScreenFeedAdContent(
    private val ads: PangleHomeAdSession,
) {

    @Composable
    operator fun invoke(
        banner: Banner,
        index: Int,
        visible: Boolean,
        onResult: (Float) -> Unit,
    ) {
        PangleFeedAd(
            session = ads,
            codeId = banner.adCodeId,
            slot = index,
            visible = visible,
            onResult = onResult,
        )
    }
}
