package com.fennetor.app

/**
 * Records the privacy consent. The gate then opens, and what waits on consent in MainActivity (the
 * activation report) starts from the stored flag.
 */
internal suspend fun PrivacyConsentAccepted(activity: MainActivity) {
    activity.preferences.setPrivacyAgreed()
}
