/*
 * Drives MemberUserApi.getUserInfo through the client assembled from NetworkModule against an
 * in-process HttpServer, to check when the access token is refreshed. MallHeaderInterceptor reads
 * the token from the DataStore-backed prefs and TokenAuthenticator handles HTTP 401. Both go
 * through one TokenRefresherImpl, which saves the refreshed pair back to prefs. The refresh
 * endpoint counts its calls and honours only refreshToken=r1. The user endpoint logs each
 * Authorization header and accepts only "Bearer fresh", unless expiredAs is "none".
 */
package com.fennetor.app.core.network

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.fennetor.app.core.data.token.DataStoreTokenProvider
import com.fennetor.app.core.data.token.TokenRefresherImpl
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.model.UserSession
import com.fennetor.app.core.network.api.MemberAuthApi
import com.fennetor.app.core.network.api.MemberUserApi
import com.fennetor.app.core.network.di.NetworkModule
import com.fennetor.app.core.network.interceptor.MallHeaderInterceptor
import com.fennetor.app.core.network.interceptor.TokenAuthenticator
import com.fennetor.app.di.MallAppInfoProvider
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * The mall client built as the Dagger component builds it (NetworkModule, the real interceptor,
 * authenticator and refresher), against a tiny local server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRefreshTest {

    @get:Rule val tmp = TemporaryFolder()

    private lateinit var server: HttpServer
    /**
     * Authorization header of each call to the user endpoint, in order. The list is synchronized
     * because server handlers run on the server's thread, not the test thread.
     */
    private val seen = Collections.synchronizedList(mutableListOf<String?>())
    /**
     * Hits on the refresh endpoint since the last login().
     */
    private var refreshes = 0
    /** How the server answers a stale token: "body" HTTP 200 with code 401, "http" HTTP 401, "none" accepts it. */
    private var expiredAs = "body"

    private lateinit var prefs: MallPreferencesDataSource
    private lateinit var userApi: MemberUserApi

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port, which is read back from server.address for the base
        // URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app-api/member/auth/refresh-token") { ex ->
            refreshes++
            val ok = ex.requestURI.query == "refreshToken=r1"
            // The fresh token expires an hour ahead, far outside the five-minute window that the
            // first test probes.
            reply(ex, 200, if (ok) """{"code":0,"data":{"accessToken":"fresh","refreshToken":"r2","expiresTime":${now() + HOUR}}}""" else """{"code":401}""")
        }
        server.createContext("/app-api/member/user/get") { ex ->
            val auth = ex.requestHeaders.getFirst("Authorization")
            seen += auth
            when {
                // The fresh token is always accepted; with expiredAs "none", any token is
                // accepted.
                auth == "Bearer fresh" || expiredAs == "none" -> reply(ex, 200, """{"code":0,"data":{"id":1}}""")
                expiredAs == "http" -> reply(ex, 401, """{"code":401,"msg":"未登录"}""")
                else -> reply(ex, 200, """{"code":401,"msg":"账号未登录"}""")
            }
        }
        server.start()
        // The base URL property is set before Retrofit is built below, and tearDown clears it.
        System.setProperty("fennetor.baseUrl", "http://127.0.0.1:${server.address.port}/app-api/")

        val json = NetworkModule.providesJson()
        val appInfo = MallAppInfoProvider()
        prefs = MallPreferencesDataSource(PreferenceDataStoreFactory.create { tmp.newFile("p.preferences_pb") })
        lateinit var retrofit: Retrofit
        val refresher = TokenRefresherImpl({ NetworkModule.providesMemberAuthApi(retrofit) }, prefs)
        val client = NetworkModule.providesOkHttpClient(
            MallHeaderInterceptor(DataStoreTokenProvider(prefs), refresher, appInfo, json),
            TokenAuthenticator(refresher),
            NetworkModule.providesLoggingInterceptor(),
        )
        retrofit = NetworkModule.providesRetrofit(client, json, appInfo)
        userApi = NetworkModule.providesMemberUserApi(retrofit)
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("fennetor.baseUrl")
    }

    private fun reply(ex: HttpExchange, status: Int, body: String) {
        // The length sent is the UTF-8 byte count, not the character count, because bodies hold
        // multi-byte text; closing the body through use completes the exchange.
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun now() = System.currentTimeMillis()

    /**
     * Clears the call log and counter, then stores a session whose "stale" token expires expiresIn
     * milliseconds from now.
     */
    private fun login(expiresIn: Long) = runBlocking {
        seen.clear()
        refreshes = 0
        prefs.saveSession(UserSession(userId = 1, accessToken = "stale", refreshToken = "r1", expiresTime = now() + expiresIn))
    }

    /**
     * Gives the envelope code of getUserInfo: 0 when the server accepted the token, otherwise the
     * code the server sent back.
     */
    private fun call() = runBlocking { userApi.getUserInfo().code }

    @Test
    fun refreshesBeforeTheCallOnlyWhenUnderFiveMinutesLeft() {
        expiredAs = "none"
        // Six minutes left is above the threshold, so the stale token goes out as is and nothing
        // is refreshed.
        login(expiresIn = 6 * MINUTE)
        assertEquals(0, call())
        assertEquals(listOf("Bearer stale"), seen)
        assertEquals(0, refreshes)

        // Four minutes left: the token is refreshed before the call, so the only request carries
        // "fresh" and prefs now hold refresh token r2.
        login(expiresIn = 4 * MINUTE)
        assertEquals(0, call())
        assertEquals(listOf("Bearer fresh"), seen)
        assertEquals(1, refreshes)
        assertEquals("r2", runBlocking { prefs.session.first().refreshToken })
    }

    @Test
    fun bodyCode401AndHttp401EachRefreshOnceAndReplay() {
        // login() resets seen and refreshes for each kind. The token is an hour from expiry, so
        // only the 401 causes the refresh, and the request is then replayed once with the new
        // token.
        for (kind in listOf("body", "http")) {
            expiredAs = kind
            login(expiresIn = HOUR)
            assertEquals(kind, 0, call())
            assertEquals(kind, listOf("Bearer stale", "Bearer fresh"), seen)
            assertEquals(kind, 1, refreshes)
        }
    }

    @Test
    fun aRefusedRefreshEndsTheSession() {
        // Refresh token "gone" makes the refresh endpoint answer code 401; expiredAs keeps its
        // default, "body".
        runBlocking { prefs.saveSession(UserSession(userId = 1, accessToken = "stale", refreshToken = "gone", expiresTime = now() + HOUR)) }
        assertEquals(401, call())
        // The refused refresh clears the stored access token, so the user is logged out.
        assertNull(runBlocking { prefs.session.first().accessToken })
    }

    private companion object {
        /**
         * Millisecond units used for expiry offsets.
         */
        const val MINUTE = 60_000L
        const val HOUR = 60 * MINUTE
    }
}
