/*
 * Holds today's sign-in flag, consecutive-day streak and total day count.
 */
package com.fennetor.app.core.model

data class SignInSummary(
    val todaySignIn: Boolean = false,
    val continuousDay: Int = 0,
    val totalDay: Int = 0
)
