package com.fennetor.app.core.model

/** banner 展示位置取值 */
object BannerPosition {
    /** 首页 */
    const val HOME = 1
    /** 我的页工具区 */
    const val MINE_TOOL = 6
    /** 开屏页 */
    const val SPLASH = 7
    /** 首页信息流 */
    const val HOME_FEED = 8
    /** 会员激励 */
    const val MEMBER_REWARD = 9
    /** 会员卡 */
    const val MEMBER_CARD = 10
}
