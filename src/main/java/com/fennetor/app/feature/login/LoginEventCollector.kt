/*
 * Turns each LoginEvent collected from a flow into a short Toast; Success shows a fixed message
 * and then runs the success callback, while Failure and Toast show their own message.
 */
package com.fennetor.app.feature.login

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集登录事件，把 [LoginEvent] 翻译成 Toast 与登录成功回调。
 */
internal class LoginEventCollector(
    private val context: Context,
    private val onLoginSuccess: () -> Unit,
) : FlowCollector<LoginEvent> {

    override suspend fun emit(event: LoginEvent) {
        when (event) {
            is LoginEvent.Success -> {
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                // Invoked after show() so the toast is already queued before the caller reacts to
                // a successful login.
                onLoginSuccess()
            }
            is LoginEvent.Failure -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            is LoginEvent.Toast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
}
