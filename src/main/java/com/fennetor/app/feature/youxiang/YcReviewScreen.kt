/*
 * Shows a fixed, stateless screen saying that the user's application is under qualification
 * review; it loads no data and holds no state. An outer white column puts the top bar above a
 * centred content column. That column holds a round clock badge, a bold status heading, a centred
 * explanation and a row of two pill buttons. The caller handles navigation through the two
 * lambdas. The top bar's back action and the home button both call onHome, so leaving this screen
 * goes home rather than to an earlier step.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BorderMed
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary

/**
 * Both callbacks come from the caller. This function only passes them to click handlers and never
 * calls them itself.
 */
@Composable
fun YcReviewRoute(
    onContact: () -> Unit,
    onHome: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NeutralWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onHome handles back here, just as it does for the second button, so both ways out of the
        // screen act the same.
        MallTopBar(title = "审核进度", onBack = onHome)
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .padding(top = 56.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // clip comes before background so the fill is drawn as a circle; in the other order
            // the whole 82dp square would be filled.
            Box(
                modifier = Modifier
                    .size(82.dp)
                    .clip(CircleShape)
                    .background(YcColors.ReviewIconBg),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = BrandPrimary,
                )
            }
            Spacer(Modifier.height(20.dp))
            Text(
                text = "资质审核中",
                color = TextPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(10.dp))
            // A 22sp line height on 13sp text spaces out the wrapped lines. TextAlign.Center
            // centres each line within the text's own width, while the parent's CenterHorizontally
            // centres the whole block.
            Text(
                text = "您的申请已提交，我们正在为您做进一步的信用评估，通过后将以短信通知",
                color = TextMuted,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
            Spacer(Modifier.height(36.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // clip comes first so the click ripple stays inside the rounded shape. padding
                // comes after clickable so the padded area also responds to taps.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(22.dp))
                        .border(1.dp, BorderMed, RoundedCornerShape(22.dp))
                        .clickable(onClick = onContact)
                        .padding(horizontal = 28.dp, vertical = 11.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = "联系客服",
                        color = TextSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Uses the same shape and padding as the outlined button, so the two pills look
                // alike. This one is filled with ycButtonBrush instead of a border and uses white
                // text to stand out against that fill.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(22.dp))
                        .background(ycButtonBrush)
                        .clickable(onClick = onHome)
                        .padding(horizontal = 28.dp, vertical = 11.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = "返回首页",
                        color = NeutralWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
