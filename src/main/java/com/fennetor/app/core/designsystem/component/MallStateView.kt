/*
 * Shared empty and error page. MallStateView centres an icon, a title and a message. If a
 * MallStateAction is given, it adds a brand-coloured button that shows the action's label and
 * calls its onClick. Callers pick the icon, tint and texts for each state, as the cart tab does
 * for logged-out, failed and empty carts.
 */
package com.fennetor.app.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary

/** 状态页的操作按钮：文案 + 点击。 */
data class MallStateAction(
    val label: String,
    val onClick: () -> Unit,
)

/** 空态 / 错误态：图标、标题、说明，可选一个操作按钮。 */
@Composable
fun MallStateView(
    icon: ImageVector,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    iconTint: Color = TextSecondary,
    action: MallStateAction? = null,
) {
    /**
     * The caller's modifier comes first, then fillMaxSize and 32dp padding. spacedBy with
     * CenterVertically puts 8dp between the items and centres the whole group vertically.
     */
    Column(
        modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Null content description: the icon is decorative, and the title and message carry the
        // meaning.
        Icon(icon, null, Modifier.size(56.dp), tint = iconTint)
        Text(title, fontSize = 16.sp, color = TextPrimary)
        Text(message, fontSize = 13.sp, color = TextSecondary, textAlign = TextAlign.Center)
        // With the default null action, no button is drawn and the page ends at the message.
        if (action != null) {
            Button(
                onClick = action.onClick,
                colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary, contentColor = NeutralWhite),
            ) { Text(action.label) }
        }
    }
}
