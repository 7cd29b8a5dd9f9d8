/*
 * Ad placements; isFeed counts FEED and both member kinds as feed ads.
 */
package com.fennetor.app.pangle

internal enum class AdKind {
    SPLASH, BANNER, FEED, MEMBER_REWARD, MEMBER_CARD;

    val isFeed: Boolean get() = this == FEED || this == MEMBER_REWARD || this == MEMBER_CARD
}
