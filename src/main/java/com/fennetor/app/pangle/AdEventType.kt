/*
 * Ad kinds whose names are reported as each event's adType.
 */
package com.fennetor.app.pangle

internal enum class AdEventType { SPLASH, HOT_SPLASH, BANNER, FEED }
