/*
 * One-shot member card signals: login is required, or taking a coupon failed.
 */
package com.fennetor.app.feature.member

sealed interface MemberCardEvent {
    data object NeedLogin : MemberCardEvent
    data object TakeFailed : MemberCardEvent
}
