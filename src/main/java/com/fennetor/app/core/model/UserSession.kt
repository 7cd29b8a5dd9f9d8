/*
 * Holds a user's identity, tokens and token expiry time, with null or zero defaults.
 */
package com.fennetor.app.core.model

data class UserSession(
    val userId: Long? = null,
    val mobile: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val expiresTime: Long = 0L
) {
    /**
     * True only for a non-null, non-blank access token; the refresh token and expiresTime are not
     * checked.
     */
    val isLoggedIn: Boolean get() = !accessToken.isNullOrBlank()
}
