package com.fennetor.app.feature.cart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary

/** 删除确认弹窗中复用的固定内容 */
object CartDeleteDialogContent {

    /** 确认按钮文字 */
    internal val confirmLabel: @Composable RowScope.() -> Unit = {
        Text("删除", color = PriceRed, fontWeight = FontWeight.SemiBold)
    }

    /** 取消按钮文字 */
    internal val dismissLabel: @Composable RowScope.() -> Unit = {
        Text("再想想", color = TextMuted)
    }

    /** 弹窗标题 */
    internal val title: @Composable () -> Unit = {
        Text("删除商品", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
