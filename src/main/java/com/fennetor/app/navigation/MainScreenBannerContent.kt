package com.fennetor.app.navigation

import androidx.compose.runtime.Composer
import com.fennetor.app.core.model.Banner
import com.fennetor.app.pangle.PangleBanner
import com.fennetor.app.pangle.PangleHomeAdSession
import kotlin.jvm.functions.Function6

/**
 * Banner slot content for the main screen. visible is passed as active, and onResult is forwarded
 * unchanged.
 */
internal class MainScreenBannerContent(
    private val ads: PangleHomeAdSession,
) : Function6<Banner, Boolean, Boolean, (Float) -> Unit, Composer, Int, Unit> {

    override fun invoke(
        banner: Banner,
        visible: Boolean,
        selected: Boolean,
        onResult: (Float) -> Unit,
        composer: Composer,
        i: Int,
    ) {
        PangleBanner(
            session = ads,
            adCodeId = banner.adCodeId,
            active = visible,
            onResult = onResult,
            selected = selected,
        )
    }
}
