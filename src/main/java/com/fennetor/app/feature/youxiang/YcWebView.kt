/*
 * Shows web content in Compose. YcWebView wraps a platform WebView through AndroidView, and
 * YcInlineProtocol shows a protocol as HTML text when it has a body, otherwise through YcWebView
 * at its viewUrl. The WebView loads the url once when the factory creates it, and update reloads
 * it only when the url changes.
 */
package com.fennetor.app.feature.youxiang

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.ProtocolItem

/** 内嵌网页：系统 WebView 加载 url，页内链接仍在本 WebView 打开。 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun YcWebView(url: String, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // JavaScript and DOM storage are switched on for the pages loaded here.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // Setting a plain WebViewClient keeps link navigations inside this WebView instead
                // of handing them to another app.
                webViewClient = WebViewClient()
                loadUrl(url)
            }
        },
        modifier = modifier,
        // A new url on the same page reloads; recomposition with the same url does not.
        update = { if (it.url != url) it.loadUrl(url) },
    )
}

/** 授权书内联展示：有 contentBody 时按 html 富文本显示，否则用 WebView 打开 viewUrl。 */
@Composable
fun YcInlineProtocol(protocol: ProtocolItem, modifier: Modifier = Modifier) {
    val body = protocol.contentBody
    // Null, empty and whitespace-only bodies all take the WebView path.
    if (!body.isNullOrBlank()) {
        // The parsed text is cached per body, so recomposition does not parse the HTML again.
        val text = remember(body) { AnnotatedString.fromHtml(body) }
        Text(
            text,
            modifier.verticalScroll(rememberScrollState()).padding(vertical = 12.dp),
            color = TextSecondary,
            fontSize = 12.sp,
            lineHeight = 22.sp,
        )
    } else {
        YcWebView(protocol.viewUrl, modifier)
    }
}
