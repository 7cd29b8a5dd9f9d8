/*
 * Keeps a diversion login token in memory together with the mobile number it was stored for, so
 * callers can check whether the held token still belongs to the current user. Both values are
 * replaced together by set and cleared together by clear, and nothing is persisted.
 */
package com.fennetor.app.core.network

import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 进件/分流登录态 token 的易失持有者（内存即可，不需持久化）。
 */
@Singleton
class DiversionTokenHolder @Inject constructor() {
    private val token = AtomicReference<String?>(null)
    private val mobile = AtomicReference<String?>(null)

    fun get(): String? = token.get()

    /**
     * Stores the token and its mobile number as one pair; passing null for value makes hasTokenFor
     * return false afterwards.
     */
    fun set(value: String?, forMobile: String?) {
        token.set(value)
        mobile.set(forMobile)
    }

    fun clear() {
        token.set(null)
        mobile.set(null)
    }

    /**
     * True only when a non-blank token is held and its stored mobile equals currentMobile; a null
     * stored mobile matches a null currentMobile.
     */
    fun hasTokenFor(currentMobile: String?): Boolean =
        !token.get().isNullOrBlank() && mobile.get() == currentMobile
}
