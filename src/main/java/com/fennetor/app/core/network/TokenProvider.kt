/*
 * Supplies the auth token synchronously; the call may block and can throw InterruptedException.
 */
package com.fennetor.app.core.network

/** 同步供给鉴权 token。 */
interface TokenProvider {
    @Throws(InterruptedException::class)
    fun getToken(): String?
}
