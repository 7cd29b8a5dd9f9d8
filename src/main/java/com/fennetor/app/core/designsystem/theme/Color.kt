package com.fennetor.app.core.designsystem.theme

import androidx.compose.ui.graphics.Color
import kotlin.ReplaceWith

// ─────────────────────────────────────────────────────────────────────────────
// 主色 / 品牌色（设计蓝）
// ─────────────────────────────────────────────────────────────────────────────
val BrandPrimary = Color(0xFF2D7BFF)        // 主色：设计蓝（主要操作 / 品牌强调）
val BrandPrimaryLight = Color(0xFF5B9CFF)   // 浅色：渐变浅端
val BrandPrimaryDark = Color(0xFF1A62E0)    // 深色：渐变深端
/**
 * Alias of BrandPrimaryDark, so changing BrandPrimaryDark also changes primaryContainer in both
 * color schemes.
 */
val BrandDeep = BrandPrimaryDark            // 渐变深端（与 dark 共用）

/**
 * Resolves to the blue BrandPrimary, not red, so existing callers draw blue. Use PriceRed where
 * red is wanted.
 */
@Deprecated("语义已改为设计蓝，请用 BrandPrimary", ReplaceWith("BrandPrimary"))
val MallRed = BrandPrimary                  // 兼容旧调用（语义为主色）
val BrandTint = Color(0xFFEAF2FF)           // 主色浅底 / 选中态 / 标签底（tint）
val BrandTintStrong = Color(0xFFDCEAFF)    // 强调 tint

// 点缀色
val PriceRed = Color(0xFFE94B3C)            // 价格红
val AccentOrange = Color(0xFFFF8A1F)        // 橙色（加入购物车）
val AccentOrangeLight = Color(0xFFFFA843)   // 橙色渐变浅端

// 状态色
val SuccessGreen = Color(0xFF1E8F78)        // 成功绿
val SuccessGreenLight = Color(0xFF41C3A8)   // 成功绿浅色
val SuccessBg = Color(0xFFE6F6F0)            // 成功底色（标签）
val FailBg = Color(0xFFFDF0EE)               // 失败底色（标签）

// ─────────────────────────────────────────────────────────────────────────────
// 文本
// ─────────────────────────────────────────────────────────────────────────────
val NeutralInk = Color(0xFF17181C)           // 正文主文字：近黑
/**
 * Same value as NeutralInk, so changing NeutralInk changes both.
 */
val TextPrimary = NeutralInk                 // 别名
val TextSecondary = Color(0xFF4C525E)        // 二级文字 / 标签
val TextMuted = Color(0xFF8B93A1)            // 弱化文字 / 注释
val TextLighter = Color(0xFFAAB1BE)          // 浅灰文字（辅助）
val TextPlaceholder = Color(0xFFB9C0CC)      // 占位文字

// ─────────────────────────────────────────────────────────────────────────────
// 背景 / 分割
// ─────────────────────────────────────────────────────────────────────────────
val NeutralWhite = Color(0xFFFFFFFF)        // 表面白（卡片 / 页面）
val PageBackground = Color(0xFFF5F6F8)      // 页面背景
/**
 * Same value as PageBackground but a separate constant, so each can change without the other.
 */
val RailBackground = Color(0xFFF5F6F8)      // 侧栏淡底（与页面底同色）
val InputBackground = Color(0xFFF2F5FA)       // 搜索框 / 输入框背景
val InputBackgroundAlt = Color(0xFFF8FAFD)  // 备选输入底（偏浅）
/**
 * Same value as BrandTint but defined on its own. couponBlue starts from this color.
 */
val ChipBlueBg = Color(0xFFEAF2FF)             // 主色淡底标签
val SelectedCardBg = Color(0xFFF6F9FF)          // 选中项卡面（淡蓝）
/**
 * DarkColors uses this for both background and surface, so cards and pages cannot be told apart by
 * color in dark mode.
 */
val SurfaceDark = Color(0xFF121212)              // 深色模式下的背景 / 卡片底

val DividerColor = Color(0xFFEEF1F6)         // 浅分割线
val BorderCard = Color(0xFFEEF1F5)            // 卡片默认描边
val BorderInput = Color(0xFFE5E9F0)           // 输入框描边
val BorderMed = Color(0xFFDDE2EA)             // 中描边
val RadioOff = Color(0xFFC9D0DB)              // radio 未选
val ChevronGray = Color(0xFFC3CAD6)           // 详情箭头

// ─────────────────────────────────────────────────────────────────────────────
// 阴影
// ─────────────────────────────────────────────────────────────────────────────
val ShadowSoft = Color(0x0A000000)            // 浅阴影（黑色 ≈4%）
/**
 * Alpha 0x0D is 13/255, about 5%. ShadowSoft's 0x0A is 10/255, about 3.9%.
 */
val ShadowCard = Color(0x0D000000)             // 卡片阴影（黑色 ≈5%）

// ─────────────────────────────────────────────────────────────────────────────
// 其它点缀
// ─────────────────────────────────────────────────────────────────────────────
val GoldText = Color(0xFFFFD591)              // 金色文字
val WechatGreen = Color(0xFF09BB07)                // 微信品牌
val AlipayBlue = Color(0xFF1677FF)                 // 支付宝品牌
/**
 * Alpha 0x73 is 115/255, about 45%.
 */
val OverlayMask = Color(0x73262E45)             // 遮罩（约 45% 不透明）
/**
 * Alpha 0xE0 is 224/255, about 88% opaque.
 */
val ToastBg = Color(0xE0141C2D)
