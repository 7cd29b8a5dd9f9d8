package com.fennetor.app.stub

import android.app.Application
import com.fennetor.app.core.network.model.ApiException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Login, token refresh and logout through AuthRepository and MemberRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthStubTest {
    @get:Rule val app = StubAppRule()
    private val mobile = "13900001234"

    private fun unauthorized() = runBlocking { (app.member.getUserInfo().exceptionOrNull() as? ApiException)?.code }

    @Test
    fun smsLoginThenAServerExpiredTokenIsRefreshedAndLogoutEndsTheSession(): Unit = runBlocking {
        assertEquals(401, unauthorized())
        app.auth.sendSmsCode(mobile).getOrThrow()
        assertTrue(app.auth.smsLogin(mobile, "000000").isFailure)
        val session = app.login(mobile)
        assertTrue(session.expiresTime > System.currentTimeMillis() + 25 * 60_000) // epoch ms, 30 minutes ahead

        app.server.expireAccessTokens()
        assertEquals(mobile, app.member.getUserInfo().getOrThrow().mobile)
        assertNotEquals(session.accessToken, app.prefs.session.first().accessToken)

        val refreshed = app.prefs.session.first()
        app.auth.logout()
        app.prefs.saveSession(refreshed) // the server no longer knows the tokens
        assertEquals(401, unauthorized())
        assertNull(app.prefs.session.first().accessToken)
    }

    @Test
    fun passwordLoginAndDeletedAccountsComeBackAsNewUsers(): Unit = runBlocking {
        assertTrue(app.auth.login("13800138000", "wrong").isFailure)
        val seeded = app.auth.login("13800138000", "123456").getOrThrow()
        app.auth.deleteAccount().getOrThrow()
        assertNull(app.prefs.session.first().accessToken)
        assertNotEquals(seeded.userId, app.login("13800138000").userId)
    }
}
