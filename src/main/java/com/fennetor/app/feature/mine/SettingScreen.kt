/*
 * Builds the account settings screen in Compose. SettingRoute collects state from two Hilt view
 * models and hands plain values and callbacks to SettingScreen, which keeps no state of its own
 * beyond what it reads from composition locals. SettingScreen turns MineUiState into display
 * strings, then lays out white cards of rows made by the private row helpers in this file.
 * Toggling the switch goes back through PrivacySettingViewModel, and logging out calls
 * MineViewModel.logout() before the navigation callback.
 */
package com.fennetor.app.feature.mine

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.FailBg
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.ProtocolType

/** APP 备案号 */
private const val ICP_FILING_NUMBER = "苏ICP备2026001143号-3A"

/** 工信部备案查询站 */
private const val MIIT_FILING_QUERY_URL = "https://beian.miit.gov.cn/"

/**
 * Background for the placeholder avatar, used when there is no avatar URL. It is built once at
 * file level, so it is not recreated on each recomposition.
 */
private val AvatarFallbackGradient = Brush.linearGradient(
    listOf(Color(0xFF8FB5F7), Color(0xFF5C90EE)),
)

/**
 * 设置页入口。
 *
 * 外部只传入导航回调；`LocalUriHandler` 等平台类型由屏幕内部从 Compose 局部取。
 *
 * @param onDeleteAccount 「注销账号」入口
 * @param model 用它的 `logout` 退登
 * @param onLoggedOut 调用 `logout` 之后的导航回调
 */
@Composable
fun SettingRoute(
    versionName: String,
    onBack: () -> Unit,
    onToAddress: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
    onDeleteAccount: () -> Unit,
    onLoggedOut: () -> Unit,
    model: MineViewModel = hiltViewModel(),
    privacyModel: PrivacySettingViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Reading
    // the delegated value makes the screen recompose on each new state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The switch shows whatever privacyModel emits. Flipping it calls setPersonalizedAds through
    // the method reference, and the new value only appears once the flow emits it.
    val personalizedAds by privacyModel.personalizedAds.collectAsStateWithLifecycle()
    // Inside onLogout, onLoggedOut runs as soon as logout() returns. This code does not wait for
    // any result that logout may produce later.
    SettingScreen(
        uiState = uiState,
        versionName = versionName,
        personalizedAds = personalizedAds,
        onPersonalizedAdsChange = privacyModel::setPersonalizedAds,
        onBack = onBack,
        onToAddress = onToAddress,
        onOpenProtocol = onOpenProtocol,
        onDeleteAccount = onDeleteAccount,
        onLogout = {
            model.logout()
            onLoggedOut()
        },
    )
}

/**
 * 账户设置屏。
 *
 * 昵称、头像取自 memberUser；手机号优先取 session，其次取 memberUser。
 * 注销与退登入口仅在已登录时显示。「头像/昵称/手机号/关于」行点击后只弹 toast「暂不支持修改」。
 *
 * @param versionName 版本号，显示时加 `v` 前缀
 * @param personalizedAds 「个性化推荐」开关当前状态
 * @param onPersonalizedAdsChange 开关切换回调
 * @param onBack 返回上一屏
 * @param onToAddress 「收货地址管理」入口
 * @param onOpenProtocol 进入用户协议 / 隐私政策
 * @param onDeleteAccount 「注销账号」入口
 * @param onLogout 退登回调
 */
@Composable
fun SettingScreen(
    uiState: MineUiState,
    versionName: String,
    personalizedAds: Boolean,
    onPersonalizedAdsChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    onToAddress: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
    onDeleteAccount: () -> Unit,
    onLogout: () -> Unit,
) {
    // The nickname, avatar and second-choice phone all come from memberUser. When it is null, each
    // falls back to its placeholder.
    val user = uiState.memberUser
    // 昵称、手机号为空时的占位文案
    val nickname = user?.nickname?.takeIf { it.isNotBlank() } ?: "未设置"
    // Blank strings count as missing at each step. For example, session.mobile "  " with
    // memberUser.mobile "A" shows "A". Null or blank in both shows "-".
    val phone = uiState.session.mobile?.takeIf { it.isNotBlank() }
        ?: uiState.memberUser?.mobile?.takeIf { it.isNotBlank() }
        ?: "-"
    // A blank avatar becomes null, so AvatarRow draws the gradient fallback instead of trying to
    // load an empty URL.
    val avatar = user?.avatar?.takeIf { it.isNotBlank() }
    // For example, versionName "1.2.0" is shown as "v1.2.0".
    val version = "v$versionName"
    // The URI handler and context are read from composition locals here, so callers never pass
    // platform objects. The toast lambda below captures this context.
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // 不可修改的行点击后只弹 toast，不做进一步操作
    val toastUnsupported: () -> Unit = {
        Toast.makeText(context, "当前版本暂不支持修改", Toast.LENGTH_SHORT).show()
    }

    // The top bar sits outside the scrolling column, so it stays fixed while the cards scroll.
    Column(
        modifier = Modifier.fillMaxSize().background(PageBackground),
    ) {
        SettingTopBar(onBack = onBack)
        // The padding comes after verticalScroll, so the 14dp inset scrolls with the content
        // rather than framing the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(14.dp),
        ) {
            SettingCard {
                AvatarRow(url = avatar, onClick = toastUnsupported)
                Divider()
                InfoRow(label = "昵称", value = nickname, onClick = toastUnsupported)
                Divider()
                InfoRow(label = "手机号", value = phone, onClick = toastUnsupported)
                Divider()
                InfoRow(label = "关于融逸花城", value = version, onClick = toastUnsupported)
                Divider()
                // 备案号行不可点击
                InfoRow(label = "APP备案号", value = ICP_FILING_NUMBER)
                Divider()
                // Opens the query site through the platform URI handler. No in-app navigation
                // callback is involved.
                NavRow("工信部备案查询") { uriHandler.openUri(MIIT_FILING_QUERY_URL) }
            }

            Spacer(Modifier.height(12.dp))

            // Every row in this card forwards to a caller-supplied callback or to the switch
            // state. None of them shows the toast.
            SettingCard {
                NavRow("收货地址管理", onClick = onToAddress)
                Divider()
                NavRow("用户协议") { onOpenProtocol(ProtocolType.USER_AGREEMENT) }
                Divider()
                NavRow("隐私政策") { onOpenProtocol(ProtocolType.PRIVACY_POLICY) }
                Divider()
                SwitchRow(
                    title = "个性化推荐",
                    checked = personalizedAds,
                    onCheckedChange = onPersonalizedAdsChange,
                )
            }

            // The delete-account card and its spacer are added only when logged in. Logged out,
            // the second card is the last thing on the page.
            if (uiState.isLoggedIn) {
                Spacer(Modifier.height(12.dp))
                SettingCard {
                    NavRow("注销账号", onClick = onDeleteAccount)
                }
            }

            // 退登放在单独的卡片里，仅在已登录时显示
            if (uiState.isLoggedIn) {
                Spacer(Modifier.height(16.dp))
                LogoutCard(onLogout = onLogout)
            }
        }
    }
}

@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    // statusBarsPadding comes before height, so the bar's total height is the status bar inset
    // plus 44dp of content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .statusBarsPadding()
            .height(44.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The chevron is pinned to the start edge. The title stays centred by contentAlignment
        // whatever the chevron's width.
        BackChevron(
            onBack = onBack,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp),
        )
        Text(
            "账户设置",
            color = TextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun SettingCard(content: @Composable () -> Unit) {
    // Clipping comes before the background, so the white fill follows the 14dp rounded corners.
    // The padding comes after it, so the padded area is white too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(NeutralWhite)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) { content() }
}

@Composable
private fun Divider() {
    // A plain 1dp box in DividerColor, spanning the card's width inside its 16dp horizontal
    // padding.
    Box(Modifier.fillMaxWidth().height(1.dp).background(DividerColor))
}

@Composable
private fun AvatarRow(url: String?, onClick: (() -> Unit)? = null) {
    // then() adds clickable only when onClick is non-null. Without a handler, the row has no click
    // semantics or ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("头像", color = TextPrimary, fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        // With a URL, the image is loaded asynchronously, cropped and clipped to a 40dp circle.
        // With null, a gradient circle with a fixed character takes its place.
        if (url != null) {
            AsyncImage(
                model = url,
                contentDescription = "头像",
                modifier = Modifier.size(40.dp).clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(AvatarFallbackGradient),
                contentAlignment = Alignment.Center,
            ) {
                Text("融", color = NeutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.width(8.dp))
        ForwardChevron()
    }
}

/** 信息行：左侧标签，右侧文字 + 箭头；onClick 为空时不可点击 */
@Composable
private fun InfoRow(label: String, value: String, onClick: (() -> Unit)? = null) {
    // Same conditional-clickable pattern as AvatarRow. The filing-number row passes no handler, so
    // it does not react to taps, although the chevron is still drawn.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = TextPrimary, fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        Text(value, color = TextMuted, fontSize = 13.sp)
        Spacer(Modifier.width(8.dp))
        ForwardChevron()
    }
}

@Composable
private fun NavRow(title: String, onClick: () -> Unit) {
    // Unlike InfoRow, NavRow requires a handler, so it is always clickable.
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = TextPrimary, fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        ForwardChevron()
    }
}

@Composable
private fun SwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight on the title pushes the switch to the end. The row itself is not clickable,
        // so only the switch toggles the setting.
        Text(title, color = TextPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = NeutralWhite,
                checkedTrackColor = BrandPrimary,
            ),
        )
    }
}

@Composable
private fun LogoutCard(onLogout: () -> Unit) {
    // 按下时显示浅红底
    val interaction = remember { MutableInteractionSource() }
    // pressed stays true while a touch is held on the card and goes back to false on release or
    // cancel.
    val pressed by interaction.collectIsPressedAsState()
    // indication = null turns off the default ripple. The pressed state from the same interaction
    // source switches the background to FailBg, so the card gives its own press feedback.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (pressed) FailBg else NeutralWhite)
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onLogout,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The label is in PriceRed on a white or FailBg background, depending on press state.
        Text("退出登录", color = PriceRed, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}
