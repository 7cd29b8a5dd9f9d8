/*
 * Shows a user-agreement or privacy-policy page for one ProtocolType below a MallTopBar titled
 * with type.title. It collects ProtocolViewModel's ui state and picks one of three bodies: a
 * spinner while loading, a fixed message on failure, or that type's HTML content rendered as
 * styled, scrollable text. The route only reads state; nothing here asks the view model to load.
 */
package com.fennetor.app.feature.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.model.ProtocolType

/**
 * 用户协议 / 隐私政策页。也在隐私同意之前、NavHost 之外由 PrivacyConsentGate 直接使用。
 * 协议正文是 HTML（远程文本或 assets 内置副本），转成带样式的文本显示。
 */
@Composable
fun ProtocolRoute(
    type: ProtocolType,
    onBack: () -> Unit,
    viewModel: ProtocolViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates that arrive in the background show up when the page becomes visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().background(PageBackground)) {
        MallTopBar(title = type.title, onBack = onBack)
        // loading is checked before failed, so the spinner wins if both flags are set; the content
        // branch runs only when neither flag is set.
        when {
            uiState.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = BrandPrimary)
            }
            uiState.failed -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("协议加载失败，请稍后重试", color = TextMuted, fontSize = 14.sp)
            }
            else -> {
                // Picks this page's HTML body out of the loaded protocol set by type.
                val html = uiState.protocols.content(type)
                // Keyed on the HTML string, so the parse runs once per distinct body rather than
                // on every recomposition; new content is parsed again.
                val text = remember(html) { AnnotatedString.fromHtml(html) }
                // Modifier order matters: the white background comes before verticalScroll, so it
                // fills the viewport instead of moving with the text. The navigation-bar inset and
                // the 16dp padding come after the scroll, so they belong to the scrolled content
                // and the last line can scroll clear of the system bar.
                Text(
                    text = text,
                    color = TextPrimary,
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(NeutralWhite)
                        .verticalScroll(rememberScrollState())
                        .navigationBarsPadding()
                        .padding(16.dp),
                )
            }
        }
    }
}
