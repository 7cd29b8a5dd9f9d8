package com.fennetor.app.core.network

/**
 * 访问 token 刷新抽象。
 */
interface TokenRefresher {
    /**
     * 若 access token 需要刷新则刷新，否则直接返回。
     * @return 可用的 token（无可用 token 时返回 null）。
     */
    suspend fun refreshIfNeeded(): String?

    /**
     * 强制刷新并返回新的 access token；失败返回 null。
     * @param staleToken 已失效的 token。
     */
    suspend fun forceRefresh(staleToken: String?): String?
}
