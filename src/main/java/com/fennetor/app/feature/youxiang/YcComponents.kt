/*
 * Provides stateless Compose building blocks for a form-style screen, plus one string helper that
 * masks an identity number. None of the composables keeps state of its own. Values such as
 * checked, selected, value and loading come from the caller, and changes go back only through
 * callbacks, so the caller must update its state for the UI to change. Colors come from the shared
 * design-system theme. Reading the gradient brush above builds a new Brush each time.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.theme.BorderCard
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandPrimaryLight
import com.fennetor.app.core.designsystem.theme.ChipBlueBg
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.InputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.RadioOff
import com.fennetor.app.core.designsystem.theme.TextPlaceholder
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary

/** 主按钮水平渐变：BrandPrimaryLight → BrandPrimary。 */
val ycButtonBrush: Brush
    get() = Brush.horizontalGradient(listOf(BrandPrimaryLight, BrandPrimary))

/** 全宽渐变主按钮，胶囊形，可加载中。 */
@Composable
fun YcGradientButton(
    text: String,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    onClick: () -> Unit,
) {
    // The clip comes before the background and the click handler, so both the gradient and the
    // ripple stay inside the pill. The radius of 23dp is half of the 46dp height, which makes the
    // ends fully round. Clicks are disabled while loading, so repeated taps cannot fire onClick
    // again during work.
    Box(
        modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(23.dp))
            .background(ycButtonBrush)
            .clickable(enabled = !loading, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, the spinner replaces the label entirely, and the fixed height keeps the
        // button the same size.
        if (loading) {
            CircularProgressIndicator(
                Modifier.size(18.dp),
                color = NeutralWhite,
                strokeWidth = 2.dp,
            )
        } else {
            Text(text, color = NeutralWhite, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** 授权勾选行：单选风格勾选框 + 内容。 */
@Composable
fun YcConsentRow(
    checked: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The same shape is used for both the clip and the border, so the fill and the outline line
    // up.
    val switchShape = CircleShape
    // The whole row, including the caller's content, toggles on tap. Top alignment keeps the
    // circle level with the first line of multi-line content.
    Row(
        modifier.clickable(onClick = onToggle),
        verticalAlignment = Alignment.Top,
    ) {
        // When checked, the circle has a brand-colored fill with a matching border. When
        // unchecked, it has a white fill with a RadioOff border.
        Box(
            Modifier
                .padding(top = 1.dp)
                .size(16.dp)
                .clip(switchShape)
                .background(if (checked) BrandPrimary else NeutralWhite)
                .border(1.5.dp, if (checked) BrandPrimary else RadioOff, switchShape),
            contentAlignment = Alignment.Center,
        ) {
            // The check mark is drawn only when checked. Its null content description means
            // accessibility services do not announce it.
            if (checked) {
                Icon(
                    Icons.Filled.Check, null,
                    Modifier.size(11.dp),
                    tint = NeutralWhite,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        content()
    }
}

/** 可选胶囊选项，可带副标签。 */
@Composable
fun YcChip(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    subLabel: String? = null,
    height: Int = 42,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    // The height is an Int taken as dp (default 42), so a chip with a subLabel must fit both lines
    // inside that fixed height. The column centers them vertically.
    Column(
        modifier
            .height(height.dp)
            .clip(shape)
            .background(if (selected) ChipBlueBg else InputBackgroundAlt)
            .border(1.dp, if (selected) BrandPrimary else BorderCard, shape)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            label,
            color = if (selected) BrandPrimary else TextSecondary,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        )
        // A null subLabel omits the second line. An empty string still adds an empty Text.
        if (subLabel != null) {
            Text(
                subLabel,
                color = if (selected) BrandPrimary else TextSecondary,
                fontSize = 10.sp,
            )
        }
    }
}

/** 行内标签 + 右对齐文本输入框。 */
@Composable
fun YcInputRow(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    labelWidth: Int = 62,
) {
    // The label takes a fixed labelWidth in dp, and the field takes the rest of the row through
    // weight.
    Row(
        modifier
            .fillMaxWidth()
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.width(labelWidth.dp), color = TextPrimary, fontSize = 14.sp)
        // BasicTextField draws no hint or underline itself. The decorationBox below supplies the
        // placeholder.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(
                color = TextPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.End,
            ),
            singleLine = true,
            cursorBrush = SolidColor(BrandPrimary),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.CenterEnd) {
                    // The placeholder shows only while value is empty. It shares the CenterEnd box
                    // with inner(), so it sits where typed text will appear. inner() must still be
                    // called, or the editable text would not render.
                    if (value.isEmpty()) {
                        Text(placeholder, color = TextPlaceholder, fontSize = 14.sp, textAlign = TextAlign.End)
                    }
                    inner()
                }
            },
        )
    }
}

/** 行内标签 + 只读值文本，空值显示破折号。 */
@Composable
fun YcReadonlyRow(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    labelWidth: Int = 62,
) {
    Row(
        modifier
            .fillMaxWidth()
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.width(labelWidth.dp), color = TextPrimary, fontSize = 14.sp)
        // isBlank means whitespace-only values also show the dash, in placeholder color.
        Text(
            if (value.isBlank()) "—" else value,
            modifier = Modifier.weight(1f),
            color = if (value.isBlank()) TextPlaceholder else TextPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.End,
        )
    }
}

/** 身份证号脱敏：保留前 6 位 + 8 个星号 + 后 4 位；不足 10 位时原样返回。 */
fun maskIdCard(id: String): String {
    // Trimming happens before the length check, so surrounding spaces are neither counted nor
    // returned.
    val s = id.trim()
    // Input shorter than 10 characters comes back trimmed but unmasked.
    if (s.length < 10) return s
    // For any length of 10 or more, the output is 18 characters long. For example,
    // "ABCDEF1234567890XY" becomes "ABCDEF********90XY". A 10-character input hides nothing; it
    // only gains the eight stars.
    return s.substring(0, 6) + "********" + s.takeLast(4)
}

/** 行间细分隔线。 */
@Composable
fun YcDivider(modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, so padding passed in insets the line rather than the
    // row.
    Box(modifier.fillMaxWidth().height(1.dp).background(DividerColor))
}

/** 白色圆角卡。 */
@Composable
fun YcCard(
    modifier: Modifier = Modifier,
    cornerRadius: Int = 16,
    content: @Composable () -> Unit,
) {
    // The card clips before painting its background, so the corners round. It adds no inner
    // padding. Because content runs in a Box, several children would stack on top of each other,
    // so callers should wrap them in a Column.
    Box(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(NeutralWhite),
    ) {
        content()
    }
}
