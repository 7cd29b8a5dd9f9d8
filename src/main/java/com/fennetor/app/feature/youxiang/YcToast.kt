/*
 * Shows each message from the view model's toast stream as a bottom-centered pill in a Box, then
 * hides it. One effect copies stream values into local state, and a second, keyed on that state,
 * clears it after 1600 ms, restarting when a different message arrives.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.ToastBg
import kotlinx.coroutines.delay

/** 在 Box 作用域内底部居中显示 toast，1.6 秒后自动消失。 */
@Composable
fun BoxScope.YcToastHost(vm: YcFlowViewModel) {
    var msg by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so collection starts once and survives recomposition.
    LaunchedEffect(Unit) { vm.toast.collect { msg = it } }
    LaunchedEffect(msg) {
        // An identical repeated message leaves the key unchanged, so its timer is not restarted.
        if (msg != null) { delay(1600); msg = null }
    }
    if (msg != null) {
        Text(
            text = msg!!,
            color = NeutralWhite,
            fontSize = 13.sp,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 120.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(ToastBg)
                .padding(horizontal = 20.dp, vertical = 10.dp)
        )
    }
}
