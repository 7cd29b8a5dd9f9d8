/*
 * Keeps the signed-in session and a set of one-time flags in a Preferences DataStore. Each value
 * is exposed as a Flow mapped from the store's data, with a default when the key is absent. Writes
 * run inside edit transactions. saveSession and updateTokens overwrite only the fields they are
 * given as non-null, while clearSession removes just the session keys. getAccessTokenBlocking lets
 * code that cannot suspend read the current access token.
 */
package com.fennetor.app.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.fennetor.app.core.model.UserSession
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

@Singleton
class MallPreferencesDataSource @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * These strings are the stored key names, so renaming one makes values saved under the old
     * name unreadable.
     */
    private object Keys {
        val ACCESS_TOKEN = stringPreferencesKey("access_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val EXPIRES_TIME = longPreferencesKey("expires_time")
        val USER_ID = longPreferencesKey("user_id")
        val MOBILE = stringPreferencesKey("mobile")
        val VISITOR_ID = stringPreferencesKey("visitor_id")
        val YOUXIANG_MATCHED = booleanPreferencesKey("youxiang_matched")
        val PRIVACY_AGREED = booleanPreferencesKey("privacy_agreed")
        /** 是否已上报首次激活 */
        val ACTIVATION_REPORTED = booleanPreferencesKey("activation_reported")
        /** 是否允许个性化推荐/广告（默认 true） */
        val PERSONALIZED_ADS = booleanPreferencesKey("personalized_ads")
        /** 会员卡是否已激活 */
        val MEMBER_CARD_ACTIVATED = booleanPreferencesKey("member_card_activated")
        /** 会员卡弹窗是否已弹过 */
        val MEMBER_PROMPT_SHOWN = booleanPreferencesKey("member_prompt_shown")
    }

    /**
     * Absent keys map to null, except expiresTime, which falls back to 0L, so a store with nothing
     * saved yields an all-null session with expiry 0.
     */
    val session: Flow<UserSession> = dataStore.data.map { prefs ->
        UserSession(
            userId = prefs[Keys.USER_ID],
            mobile = prefs[Keys.MOBILE],
            accessToken = prefs[Keys.ACCESS_TOKEN],
            refreshToken = prefs[Keys.REFRESH_TOKEN],
            expiresTime = prefs[Keys.EXPIRES_TIME] ?: 0L,
        )
    }

    /**
     * Both flags default to false, and this class only ever sets them to true, never back to
     * false.
     */
    val memberCardActivated: Flow<Boolean> = dataStore.data.map { it[Keys.MEMBER_CARD_ACTIVATED] ?: false }
    val memberPromptShown: Flow<Boolean> = dataStore.data.map { it[Keys.MEMBER_PROMPT_SHOWN] ?: false }

    suspend fun markMemberCardActivated() {
        dataStore.edit { it[Keys.MEMBER_CARD_ACTIVATED] = true }
    }

    suspend fun markMemberPromptShown() {
        dataStore.edit { it[Keys.MEMBER_PROMPT_SHOWN] = true }
    }

    /**
     * Unlike the other flags, this one reads as true until it is explicitly set.
     */
    val personalizedAdsEnabled: Flow<Boolean> =
        dataStore.data.map { it[Keys.PERSONALIZED_ADS] ?: true }

    suspend fun setPersonalizedAdsEnabled(enabled: Boolean) {
        dataStore.edit { it[Keys.PERSONALIZED_ADS] = enabled }
    }

    val privacyAgreed: Flow<Boolean> =
        dataStore.data.map { it[Keys.PRIVACY_AGREED] ?: false }

    suspend fun setPrivacyAgreed() {
        dataStore.edit { it[Keys.PRIVACY_AGREED] = true }
    }

    /** 首次激活是否已上报过 */
    suspend fun isActivationReported(): Boolean =
        dataStore.data.first()[Keys.ACTIVATION_REPORTED] ?: false

    suspend fun markActivationReported() {
        dataStore.edit { it[Keys.ACTIVATION_REPORTED] = true }
    }

    /**
     * Null fields are skipped rather than removed, so saving a session with a null mobile keeps
     * the previously stored mobile; expiresTime is written every time.
     */
    suspend fun saveSession(session: UserSession) {
        dataStore.edit { prefs ->
            session.userId?.let { prefs[Keys.USER_ID] = it }
            session.mobile?.let { prefs[Keys.MOBILE] = it }
            session.accessToken?.let { prefs[Keys.ACCESS_TOKEN] = it }
            session.refreshToken?.let { prefs[Keys.REFRESH_TOKEN] = it }
            prefs[Keys.EXPIRES_TIME] = session.expiresTime
        }
    }

    /**
     * The access token is always replaced, while a null refreshToken or expiresTime keeps the
     * stored value.
     */
    suspend fun updateTokens(accessToken: String, refreshToken: String?, expiresTime: Long?) {
        dataStore.edit { prefs ->
            prefs[Keys.ACCESS_TOKEN] = accessToken
            refreshToken?.let { prefs[Keys.REFRESH_TOKEN] = it }
            expiresTime?.let { prefs[Keys.EXPIRES_TIME] = it }
        }
    }

    /**
     * Only the five session keys go; the visitor id and all flags survive sign-out.
     */
    suspend fun clearSession() {
        dataStore.edit { prefs ->
            prefs.remove(Keys.USER_ID)
            prefs.remove(Keys.MOBILE)
            prefs.remove(Keys.ACCESS_TOKEN)
            prefs.remove(Keys.REFRESH_TOKEN)
            prefs.remove(Keys.EXPIRES_TIME)
        }
    }

    /**
     * Blocks the calling thread until DataStore emits once; any failure while reading is turned
     * into null by runCatching, the same result as having no token.
     */
    @Throws(InterruptedException::class)
    fun getAccessTokenBlocking(): String? {
        return runBlocking {
            runCatching { session.first().accessToken }.getOrNull()
        }
    }

    val youxiangMatched: Flow<Boolean> =
        dataStore.data.map { it[Keys.YOUXIANG_MATCHED] ?: false }

    suspend fun markYouxiangMatched() {
        dataStore.edit { prefs -> prefs[Keys.YOUXIANG_MATCHED] = true }
    }

    /**
     * 取或创建 visitor_id：已存在且非空白则直接返回，否则生成随机 UUID 并持久化。
     */
    suspend fun getOrCreateVisitorId(): String {
        // This plain read skips the edit transaction when an id already exists.
        val existing = dataStore.data.first()[Keys.VISITOR_ID]
        if (!existing.isNullOrBlank()) return existing
        var fresh = UUID.randomUUID().toString()
        // The edit checks again because another caller may have stored an id after the read above.
        // For example, if two calls both see a blank id, the first edit stores A, and the second
        // sees A and returns it instead of its own UUID, so both return A.
        dataStore.edit { prefs ->
            val current = prefs[Keys.VISITOR_ID]
            if (current.isNullOrBlank()) prefs[Keys.VISITOR_ID] = fresh else fresh = current
        }
        return fresh
    }
}
