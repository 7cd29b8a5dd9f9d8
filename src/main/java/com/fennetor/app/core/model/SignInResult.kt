/*
 * Holds a sign-in outcome: day, points and experience, each defaulting to zero.
 */
package com.fennetor.app.core.model

data class SignInResult(val day: Int = 0, val point: Int = 0, val experience: Int = 0)
