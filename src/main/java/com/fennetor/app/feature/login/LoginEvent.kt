package com.fennetor.app.feature.login

/**
 * One-shot signals from LoginViewModel, handled by LoginEventCollector.
 */
sealed interface LoginEvent {
    data object Success : LoginEvent
    data class Failure(val message: String) : LoginEvent
    data class Toast(val message: String) : LoginEvent
}
