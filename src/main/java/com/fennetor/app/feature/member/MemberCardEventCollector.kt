/*
 * Collects member card events while the composable is in the composition, sends NeedLogin to the
 * login callback and shows a short toast on TakeFailed.
 */
package com.fennetor.app.feature.member

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.Flow

/**
 * 事件收集：需要登录时打开登录页，领取失败时提示。
 */
@Composable
fun MemberCardEventCollector(
    flow: Flow<MemberCardEvent>,
    onOpenLogin: () -> Unit,
) {
    val context: Context = LocalContext.current

    // Keyed on flow, so a different flow cancels the old collection and starts collecting the new
    // one.
    LaunchedEffect(flow) {
        flow.collect { event ->
            when (event) {
                MemberCardEvent.NeedLogin -> onOpenLogin()
                MemberCardEvent.TakeFailed ->
                    Toast.makeText(
                        context,
                        "领取失败，请稍后重试",
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        }
    }
}
