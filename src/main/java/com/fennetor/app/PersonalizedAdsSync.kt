/*
 * Pushes every emitted personalized-ads preference into the Pangle SDK, suspending for as long as
 * the preference flow keeps emitting.
 */
package com.fennetor.app

import com.fennetor.app.pangle.PangleSdkInitializer

internal class PersonalizedAdsSync(private val activity: MainActivity) {
    suspend fun run() {
        activity.preferences.personalizedAdsEnabled.collect {
            PangleSdkInitializer.setPersonalizedAds(it)
        }
    }
}
