/*
 * Starts an HttpServer on a free loopback port that hands one app-api path to the test's handler.
 * It builds the app's OkHttp and Retrofit stack against that server through NetworkModule, backed
 * by a DataStore file the test chooses. Tests take retrofit to create APIs and use reply() from
 * the handler. They must call stop() to free the server and clear the base-URL property.
 */
package com.fennetor.app.pangle

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.fennetor.app.core.data.token.DataStoreTokenProvider
import com.fennetor.app.core.data.token.TokenRefresherImpl
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.network.di.NetworkModule
import com.fennetor.app.core.network.interceptor.MallHeaderInterceptor
import com.fennetor.app.core.network.interceptor.TokenAuthenticator
import com.fennetor.app.di.MallAppInfoProvider
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import retrofit2.Retrofit

/**
 * A tiny local server for one endpoint, and the app's mall client built as the Dagger graph builds
 * it (NetworkModule, header interceptor, authenticator), pointed at it through `fennetor.baseUrl`.
 */
internal class MallServerFixture(path: String, storeFile: File, handler: (HttpExchange) -> Unit) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/app-api/$path", handler)
        start()
    }
    val preferences = MallPreferencesDataSource(PreferenceDataStoreFactory.create { storeFile })
    val retrofit: Retrofit

    init {
        // Set before providesRetrofit runs below, so the built client targets this server's port.
        System.setProperty("fennetor.baseUrl", "http://127.0.0.1:${server.address.port}/app-api/")
        val json = NetworkModule.providesJson()
        val appInfo = MallAppInfoProvider()
        // The refresher needs the auth API of the very Retrofit that is built with it, so the
        // lambda reads built only later.
        lateinit var built: Retrofit
        val refresher = TokenRefresherImpl({ NetworkModule.providesMemberAuthApi(built) }, preferences)
        val client = NetworkModule.providesOkHttpClient(
            MallHeaderInterceptor(DataStoreTokenProvider(preferences), refresher, appInfo, json),
            TokenAuthenticator(refresher),
            NetworkModule.providesLoggingInterceptor(),
        )
        built = NetworkModule.providesRetrofit(client, json, appInfo)
        retrofit = built
    }

    fun stop() {
        server.stop(0)
        System.clearProperty("fennetor.baseUrl")
    }

    companion object {
        fun reply(ex: HttpExchange, status: Int, body: String) {
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // An empty body gives length 0, which HttpServer treats as a chunked response.
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }
}
