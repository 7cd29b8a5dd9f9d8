/*
 * Renders a home banner slot as a PangleBanner that shares the injected ad session and uses the
 * banner's adCodeId.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import com.fennetor.app.core.model.Banner
import com.fennetor.app.pangle.PangleBanner
import com.fennetor.app.pangle.PangleHomeAdSession

internal class MainScreenBannerContent(
    private val ads: PangleHomeAdSession,
) {

    @Composable
    operator fun invoke(
        banner: Banner,
        visible: Boolean,
        selected: Boolean,
        onResult: (Float) -> Unit,
    ) {
        // enabled takes the visible argument and visible takes selected. The size result goes
        // straight to onResult.
        PangleBanner(
            session = ads,
            codeId = banner.adCodeId,
            enabled = visible,
            onResult = onResult,
            visible = selected,
        )
    }
}
