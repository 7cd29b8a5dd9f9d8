package com.fennetor.app.pangle

/**
 * 会员页内的广告落点。
 */
enum class MemberAdPlacement { REWARD, CARD }
