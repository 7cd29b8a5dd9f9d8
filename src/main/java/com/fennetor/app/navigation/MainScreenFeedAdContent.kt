package com.fennetor.app.navigation

import androidx.compose.runtime.Composer
import com.fennetor.app.core.model.Banner
import com.fennetor.app.pangle.PangleFeedAd
import com.fennetor.app.pangle.PangleHomeAdSession
import kotlin.jvm.functions.Function6

/**
 * Feed ad slot content. Unlike the banner slot it forwards the slot index and takes no selected
 * flag.
 */
internal class MainScreenFeedAdContent(
    private val ads: PangleHomeAdSession,
) : Function6<Banner, Int, Boolean, (Float) -> Unit, Composer, Int, Unit> {

    override fun invoke(
        banner: Banner,
        index: Int,
        visible: Boolean,
        onResult: (Float) -> Unit,
        composer: Composer,
        i: Int,
    ) {
        PangleFeedAd(
            session = ads,
            adCodeId = banner.adCodeId,
            index = index,
            active = visible,
            onResult = onResult,
        )
    }
}
