/*
 * Shows a full-screen page with a fixed white header above an embedded web view for the given URL.
 * The header has a close icon that calls onBack and a one-line bold title. When the URL has a
 * host, a small lock-and-host line follows, and a 1dp divider ends the header. The host is parsed
 * only when url changes and is used only in the header. The url goes as given to YcWebView, which
 * fills the height left below the header.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.BorderCard
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextPrimary

import java.net.URI

@Composable
fun YcWebRoute(
    title: String,
    url: String,
    onBack: () -> Unit
) {
    val host = remember(url) {
        runCatching { URI(url).host }.getOrNull().orEmpty()
    }

    Column(modifier = Modifier.fillMaxSize().background(NeutralWhite)) {
        // The background comes before statusBarsPadding, so the white fills the status bar inset
        // while the header content sits below it.
        Column(modifier = Modifier.fillMaxWidth().background(NeutralWhite).statusBarsPadding()) {
            Box(modifier = Modifier.fillMaxWidth().height(44.dp)) {
                // clickable is applied after size, so only the 20dp icon area responds to taps.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 12.dp)
                        .size(20.dp)
                        .clickable(onClick = onBack),
                    tint = TextPrimary
                )
                // A 44dp inset on both sides keeps a long title clear of the close icon, which
                // ends at 32dp (12dp start padding plus 20dp width), and the text ellipsizes on
                // one line. A blank or whitespace-only title falls back to a fixed label.
                Text(
                    text = title.ifBlank { "机构页面" },
                    modifier = Modifier.align(Alignment.Center).padding(horizontal = 44.dp),
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Host line is shown only when the URL has a parsable host
            if (host.isNotBlank()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 7.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = TextLighter
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(text = host, color = TextLighter, fontSize = 10.sp)
                }
            }

            // A 1dp divider in the card border colour separates the header from the page content.
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(BorderCard))
        }

        // weight(1f) gives the web view all the height the header leaves, and that height changes
        // with whether the host line is shown.
        YcWebView(
            url = url,
            modifier = Modifier.weight(1f).fillMaxWidth()
        )
    }
}
