/*
 * Pairs a sign-in day number with a point count.
 */
package com.fennetor.app.core.model

data class SignInConfig(val day: Int, val point: Int)
