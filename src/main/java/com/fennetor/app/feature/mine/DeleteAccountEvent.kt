/*
 * Two one-shot outcomes of deleting an account: finished, or a toast message.
 */
package com.fennetor.app.feature.mine

/**
 * One-shot signals from DeleteAccountViewModel.
 */
sealed interface DeleteAccountEvent {
    data object Deleted : DeleteAccountEvent
    data class Toast(val message: String) : DeleteAccountEvent
}
