/*
 * Entry points for feed ad cells. The home and member wrappers each choose an AdKind and delegate
 * to a private composable, which remembers a FeedAdController factory and hands it to PangleViewAd
 * with the session. prefetchHomeFeedAd builds the same controller early through PangleAdPrefetcher
 * under the same kind, codeId and slot, so a later session obtain for that slot takes it instead
 * of calling the factory.
 */
package com.fennetor.app.pangle

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal const val STRIP_MAX_HEIGHT_RATIO = 0.33333334f

/**
 * 首页 feed 广告；[slot] 用来区分同一 codeId 下的多个槽位（如首页第几条）。
 */
@Composable
fun PangleFeedAd(
    session: PangleHomeAdSession,
    codeId: String,
    slot: Int,
    visible: Boolean,
    onResult: (Float) -> Unit,
) {
    PangleFeedAd(
        session = session,
        kind = AdKind.FEED,
        codeId = codeId,
        visible = visible,
        onResult = onResult,
        slot = slot,
    )
}

/**
 * 提前拉好首页 feed 槽位的广告，之后由会话按同一槽位取用。
 */
fun prefetchHomeFeedAd(activity: Activity, codeId: String, slot: Int, widthDp: Float) {
    PangleAdPrefetcher.prefetch(activity, AdKind.FEED, codeId, slot) {
        // Reward is false, which matches what the home wrapper's factory builds for FEED, so the
        // prefetched controller fits that slot.
        FeedAdController(activity, AdKind.FEED, codeId, widthDp, false, slot)
    }
}

/** 会员页 feed 广告：奖励位用奖励档，其余位置用卡片档。 */
@Composable
fun PangleMemberFeedAd(
    session: PangleHomeAdSession,
    placement: MemberAdPlacement,
    codeId: String,
    visible: Boolean,
    onResult: (Float) -> Unit,
) {
    val reward = placement == MemberAdPlacement.REWARD
    PangleFeedAd(
        session = session,
        kind = if (reward) AdKind.MEMBER_REWARD else AdKind.MEMBER_CARD,
        codeId = codeId,
        visible = visible,
        onResult = onResult,
        reward = reward,
    )
}

/**
 * Home calls leave reward false, and member calls leave slot 0, so each member kind caches one
 * controller per codeId.
 */
@Composable
private fun PangleFeedAd(
    session: PangleHomeAdSession,
    kind: AdKind,
    codeId: String,
    visible: Boolean,
    onResult: (Float) -> Unit,
    reward: Boolean = false,
    slot: Int = 0,
) {
    // factory 捕获 kind/codeId/reward/slot，任一变化时 remember 重建。
    val newController = remember(kind, codeId, reward, slot) {
        { activity: Activity, widthDp: Float ->
            FeedAdController(activity, kind, codeId, widthDp, reward, slot)
        }
    }
    PangleViewAd(
        session = session,
        kind = kind,
        codeId = codeId,
        slot = slot,
        active = visible,
        onResult = onResult,
        factory = newController,
    )
}
