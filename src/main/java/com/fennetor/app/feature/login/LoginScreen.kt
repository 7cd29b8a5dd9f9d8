/*
 * Builds a phone-number and SMS-code login page in Jetpack Compose. LoginRoute reads state from
 * LoginViewModel and passes one-shot events to LoginEventCollector. It also switches the view
 * model to SMS mode on entry, then hands the state and view-model method references to
 * LoginScreen. LoginScreen renders entirely from uiState and sends each edit or tap back through
 * the callbacks, so text only changes once the view model publishes new state. The only state
 * LoginScreen keeps itself is the agreement checkbox. Sending a code and submitting both pass
 * through a guard that shows a Toast until that box is checked.
 */
package com.fennetor.app.feature.login

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandTint
import com.fennetor.app.core.designsystem.theme.BorderInput
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.RadioOff
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPlaceholder
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.model.ProtocolType

/**
 * Connects LoginViewModel to the stateless LoginScreen; the model defaults to the Hilt-provided
 * instance scoped to the current navigation entry, and a caller or preview can pass its own.
 */
@Composable
fun LoginRoute(
    onBack: () -> Unit,
    onLoginSuccess: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
    model: LoginViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED; because uiState is a delegated
    // property, every read below sees the latest value, and a new emission recomposes this
    // function.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on model, so collection restarts only when a different view-model instance arrives,
    // and it is cancelled when LoginRoute leaves composition. The collector keeps the context and
    // onLoginSuccess captured when the effect started, because neither is a key.
    LaunchedEffect(model) {
        // Each value from events is handed to a collector built from the Android context and the
        // success callback.
        model.events.collect(LoginEventCollector(context, onLoginSuccess))
    }

    // 进入页面时固定为短信验证码登录模式
    LaunchedEffect(Unit) {
        // Runs once per entry into composition (key Unit) and reads the mode current at that
        // moment. A view model that survived in any other mode is switched back to SMS, and one
        // already in SMS is left untouched.
        if (uiState.mode != LoginMode.SMS) {
            model.onModeChange(LoginMode.SMS)
        }
    }

    // Method references pass edits and actions straight to the view model, so LoginScreen can be
    // previewed or tested with plain lambdas and a hand-built LoginUiState.
    LoginScreen(
        uiState = uiState,
        onBack = onBack,
        onModeChange = model::onModeChange,
        onMobileChange = model::onMobileChange,
        onPasswordChange = model::onPasswordChange,
        onCodeChange = model::onCodeChange,
        onSendCode = model::sendCode,
        onSubmit = model::login,
        onOpenProtocol = onOpenProtocol,
    )
}

/**
 * 登录页：
 *  - 背景：品牌浅色 → 页面底色的纵向渐变，无卡片容器
 *  - 顶部品牌 Logo 方块 + 品牌名 + Slogan
 *  - 「手机号登录」：手机号 + 验证码形式，下方说明「未注册的手机号验证后将自动创建账号」
 *  - 主按钮：品牌渐变「登 录」
 *  - 用户协议/隐私政策勾选（勾选后方可登录/获取验证码）
 */
@Composable
fun LoginScreen(
    uiState: LoginUiState,
    @Suppress("UNUSED_PARAMETER") onBack: () -> Unit,
    onModeChange: (LoginMode) -> Unit,
    onMobileChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onSendCode: () -> Unit,
    onSubmit: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
) {
    // Used only to show the agreement Toast from the guard below.
    val context = LocalContext.current
    // The agreement lives here rather than in uiState, so the view model never sees it.
    // rememberSaveable keeps it across configuration changes and saved-state restoration, and it
    // starts unchecked each time the screen is newly entered.
    var agreed by rememberSaveable { mutableStateOf(false) }

    // 未勾选协议时拦截操作并 Toast 提醒
    val guarded: (() -> Unit) -> Unit = { action ->
        if (agreed) action() else Toast.makeText(context, "请先阅读并同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show()
    }

    // Any countdown of zero or below counts as idle. Only a positive value turns the send button
    // into a timer.
    val countdownRunning = uiState.countdown > 0
    // For example, countdown = 45 gives "45s后重发". When countdown reaches 0, the label returns to
    // "获取验证码".
    val sendText = if (countdownRunning) "${uiState.countdown}s后重发" else "获取验证码"
    // Grey whenever a countdown is running or canSendCode is false, which matches the button's
    // clickable condition. A disabled control never reaches guarded, so the agreement Toast
    // appears only for an enabled button.
    val sendColor = if (!countdownRunning && uiState.canSendCode) BrandPrimary else TextLighter

    // 页面背景：品牌浅色 → 页面底色渐变
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colorStops = arrayOf(
                        0.0f to BrandTint,
                        0.4f to PageBackground,
                        1.0f to PageBackground,
                    ),
                ),
            )
            .statusBarsPadding()
            .imePadding()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // This inner column centres the brand block, while the outer column keeps the headings and
        // fields aligned to the start edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 64.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ── 品牌区：logo 方块 + 品牌名 + slogan ──
            Box(
                modifier = Modifier
                    .size(76.dp)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(22.dp),
                        spotColor = BrandPrimary,
                    )
                    .clip(RoundedCornerShape(22.dp))
                    .background(MallBrushes.logo),
                contentAlignment = Alignment.Center,
            ) {
                // Crop scales the image to cover the whole 76dp square and cuts off any overflow.
                // The rounded clip then trims the corners, and the logo brush shows only through
                // transparent pixels.
                Image(
                    painter = painterResource(id = R.drawable.login_logo),
                    contentDescription = "云栖小铺图标",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            Text(
                text = "云栖小铺",
                color = TextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 16.dp),
            )
            Text(
                text = "优质好物 · 严选到家",
                color = TextMuted,
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }

        // ── 「手机号登录」标题 + 说明 ──
        Text(
            text = "手机号登录",
            color = TextPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 48.dp),
        )
        Text(
            text = "未注册的手机号验证后将自动创建账号",
            color = TextMuted,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 6.dp),
        )

        // ── 手机号输入框（白底描边、+86 前缀）──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 22.dp)
                .height(52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(NeutralWhite)
                .border(1.dp, BorderInput, RoundedCornerShape(14.dp))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed display prefix: it is not part of uiState.mobile, and the view model only
            // ever receives the digits typed after it.
            Text(
                text = "+86",
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // A 1dp by 16dp vertical rule separating the prefix from the input, spaced 10dp on
            // each side.
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(1.dp)
                    .height(16.dp)
                    .background(BorderInput),
            )
            // Each keystroke goes to onMobileChange, and the field shows uiState.mobile. Any
            // filtering or length limit therefore happens in the view model. KeyboardType.Phone
            // only picks the keyboard layout and does not block pasted characters.
            BasicTextField(
                value = uiState.mobile,
                onValueChange = onMobileChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = TextPrimary, fontSize = 15.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                cursorBrush = SolidColor(BrandPrimary),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder and the inner field share one Box, so the hint sits
                        // under the cursor. It disappears as soon as the state holds any
                        // character.
                        if (uiState.mobile.isEmpty()) {
                            Text(text = "请输入手机号", color = TextPlaceholder, fontSize = 15.sp)
                        }
                        inner()
                    }
                },
            )
        }

        // ── 验证码输入框（白底描边，右侧「获取验证码」按钮）──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp)
                .height(52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(NeutralWhite)
                .border(1.dp, BorderInput, RoundedCornerShape(14.dp))
                .padding(start = 16.dp, end = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // NumberPassword brings up a numeric keypad. No visual transformation is applied, so
            // the typed code stays visible.
            BasicTextField(
                value = uiState.code,
                onValueChange = onCodeChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = TextPrimary, fontSize = 15.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                cursorBrush = SolidColor(BrandPrimary),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // Same placeholder pattern as the phone field, driven by uiState.code.
                        if (uiState.code.isEmpty()) {
                            Text(text = "请输入验证码", color = TextPlaceholder, fontSize = 15.sp)
                        }
                        inner()
                    }
                },
            )
            // 获取验证码：倒计时中或不可发送时置灰且不可点击
            Text(
                text = sendText,
                color = sendColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(enabled = uiState.canSendCode && !countdownRunning) { guarded(onSendCode) }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
        }

        // ── 品牌渐变主按钮「登 录」──
        Box(
            modifier = Modifier
                .padding(top = 26.dp)
                .fillMaxWidth()
                .height(50.dp)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(14.dp),
                    spotColor = BrandPrimary,
                )
                .clip(RoundedCornerShape(14.dp))
                .background(MallBrushes.primaryButton)
                .clickable(enabled = uiState.canSubmit) { guarded(onSubmit) },
            contentAlignment = Alignment.Center,
        ) {
            // While submitting, the label is replaced by a 22dp spinner. Whether taps are blocked
            // during submission depends only on how canSubmit is derived, because the clickable on
            // this Box checks nothing else.
            if (uiState.submitting) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = NeutralWhite,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = "登 录",
                    color = NeutralWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        // ── 用户协议/隐私政策勾选（勾选后方可登录/获取验证码）──
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable { agreed = !agreed },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A hand-drawn circular checkbox. Checked, it is filled with BrandPrimary and shows a
            // white tick; unchecked, it is white with a RadioOff ring. Its look follows agreed
            // alone.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(if (agreed) BrandPrimary else NeutralWhite)
                    .border(1.5.dp, if (agreed) BrandPrimary else RadioOff, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The tick is drawn only when checked, and contentDescription is null because the
                // surrounding Row is the tappable target.
                if (agreed) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(11.dp),
                        tint = NeutralWhite,
                    )
                }
            }
            // The link texts have their own clickable, which consumes the tap. Tapping a link
            // therefore opens the document without toggling agreed, while tapping the circle or
            // the plain text flips it.
            Row(modifier = Modifier.padding(start = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = "我已阅读并同意", color = TextMuted, fontSize = 12.sp)
                // Opens the user agreement through the caller's callback; reading it does not tick
                // the box for the user.
                Text(
                    text = "《用户协议》",
                    color = BrandPrimary,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable { onOpenProtocol(ProtocolType.USER_AGREEMENT) },
                )
                // Plain connector text. A tap here falls through to the parent Row and toggles the
                // agreement.
                Text(text = "和", color = TextMuted, fontSize = 12.sp)
                // Opens the privacy policy. Like the agreement link, it leaves agreed unchanged.
                Text(
                    text = "《隐私政策》",
                    color = BrandPrimary,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable { onOpenProtocol(ProtocolType.PRIVACY_POLICY) },
                )
            }
        }

        // 底部留白
        Spacer(modifier = Modifier.weight(1f))
    }
}
