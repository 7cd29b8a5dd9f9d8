/*
 * Picks which credential LoginUiState.canSubmit checks: an SMS code or a password.
 */
package com.fennetor.app.feature.login

enum class LoginMode { SMS, PASSWORD }
