/*
 * Per test, starts StubServer and builds every core/data repository on two Retrofit stacks made
 * through NetworkModule. The mall stack has the header interceptor, token authenticator and a
 * fresh DataStore; the diversion stack has its own interceptor and token holder. Tests use the
 * public fields once before() has run, and login() signs in through the real SMS endpoints.
 * after() stops the server and clears both base-URL system properties, so the next test starts
 * clean.
 */
package com.fennetor.app.stub

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.fennetor.app.core.common.di.DispatchersModule
import com.fennetor.app.core.data.repository.AddressRepositoryImpl
import com.fennetor.app.core.data.repository.AreaRepositoryImpl
import com.fennetor.app.core.data.repository.AuthRepositoryImpl
import com.fennetor.app.core.data.repository.BrowseHistoryRepositoryImpl
import com.fennetor.app.core.data.repository.CartRepositoryImpl
import com.fennetor.app.core.data.repository.CouponRepositoryImpl
import com.fennetor.app.core.data.repository.DiversionRepositoryImpl
import com.fennetor.app.core.data.repository.MemberRepositoryImpl
import com.fennetor.app.core.data.repository.OrderRepositoryImpl
import com.fennetor.app.core.data.repository.PayRepositoryImpl
import com.fennetor.app.core.data.repository.ProductRepositoryImpl
import com.fennetor.app.core.data.session.DiversionFlowStore
import com.fennetor.app.core.data.token.DataStoreTokenProvider
import com.fennetor.app.core.data.token.TokenRefresherImpl
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.model.UserSession
import com.fennetor.app.core.network.DiversionTokenHolder
import com.fennetor.app.core.network.di.NetworkModule
import com.fennetor.app.core.network.interceptor.DiversionAppInterceptor
import com.fennetor.app.core.network.interceptor.MallHeaderInterceptor
import com.fennetor.app.core.network.interceptor.TokenAuthenticator
import com.fennetor.app.di.MallAppInfoProvider
import com.fennetor.stub.StubServer
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import retrofit2.Retrofit

/**
 * A fresh stand-in server per test, and the app's core/data repositories built against it the way the hand-kept
 * Dagger component (DaggerMallApplication_HiltComponents_SingletonC) and NetworkModule build them.
 */
class StubAppRule : ExternalResource() {
    /**
     * All set in before(), and valid only inside a test.
     */
    lateinit var server: StubServer
    lateinit var prefs: MallPreferencesDataSource
    lateinit var auth: AuthRepositoryImpl
    lateinit var member: MemberRepositoryImpl
    lateinit var product: ProductRepositoryImpl
    lateinit var history: BrowseHistoryRepositoryImpl
    lateinit var cart: CartRepositoryImpl
    lateinit var order: OrderRepositoryImpl
    lateinit var pay: PayRepositoryImpl
    lateinit var address: AddressRepositoryImpl
    lateinit var area: AreaRepositoryImpl
    lateinit var coupon: CouponRepositoryImpl
    lateinit var diversion: DiversionRepositoryImpl

    override fun before() {
        server = StubServer.startForApp()
        val json = NetworkModule.providesJson()
        val appInfo = MallAppInfoProvider()
        // A new temp directory per test, so no session from an earlier test is read.
        val file = Files.createTempDirectory("stub-app").resolve("mall.preferences_pb").toFile()
        prefs = MallPreferencesDataSource(PreferenceDataStoreFactory.create { file })
        // The refresher needs the auth API of the very Retrofit that is built with it, so the
        // lambda reads retrofit only when a refresh happens.
        lateinit var retrofit: Retrofit
        val refresher = TokenRefresherImpl({ NetworkModule.providesMemberAuthApi(retrofit) }, prefs)
        val client = NetworkModule.providesOkHttpClient(
            MallHeaderInterceptor(DataStoreTokenProvider(prefs), refresher, appInfo, json),
            TokenAuthenticator(refresher),
            NetworkModule.providesLoggingInterceptor(),
        )
        retrofit = NetworkModule.providesRetrofit(client, json, appInfo)
        // One holder is shared by DiversionAppInterceptor and DiversionRepositoryImpl.
        val tokenHolder = DiversionTokenHolder()
        // This client gets neither MallHeaderInterceptor nor TokenAuthenticator.
        val diversionClient = NetworkModule.providesDiversionOkHttpClient(
            DiversionAppInterceptor(appInfo, tokenHolder),
            NetworkModule.providesLoggingInterceptor(),
        )
        val diversionRetrofit = NetworkModule.providesDiversionRetrofit(diversionClient, json, appInfo)
        // A real IO dispatcher, so repository calls leave the test thread and login() blocks until
        // they finish.
        val io = DispatchersModule.providesIODispatcher()
        with(NetworkModule) {
            // auth and the token provider share prefs, so both see the same stored data.
            auth = AuthRepositoryImpl(providesMemberAuthApi(retrofit), providesMemberUserApi(retrofit), prefs, io)
            member = MemberRepositoryImpl(providesMemberUserApi(retrofit), io)
            product = ProductRepositoryImpl(providesProductApi(retrofit), io)
            history = BrowseHistoryRepositoryImpl(providesBrowseHistoryApi(retrofit), io)
            cart = CartRepositoryImpl(providesCartApi(retrofit), io)
            order = OrderRepositoryImpl(providesTradeOrderApi(retrofit), io)
            pay = PayRepositoryImpl(providesPayApi(retrofit), io)
            address = AddressRepositoryImpl(providesAddressApi(retrofit), io)
            area = AreaRepositoryImpl(providesAreaApi(retrofit), io)
            coupon = CouponRepositoryImpl(providesCouponApi(retrofit), io)
            // Diversion goes through diversionRetrofit and also gets prefs, appInfo and the shared
            // token holder.
            diversion = DiversionRepositoryImpl(
                providesDiversionApi(diversionRetrofit), DiversionFlowStore(), prefs, appInfo, tokenHolder, io,
            )
        }
    }

    override fun after() {
        server.stop()
        // Both properties are cleared here, so neither base URL carries over into the next test.
        System.clearProperty("fennetor.baseUrl")
        System.clearProperty("fennetor.diversionBaseUrl")
    }

    /** Logs in by SMS with the code the stand-in generated (it has no SMS to send). */
    fun login(mobile: String = "13900001234"): UserSession = runBlocking {
        // getOrThrow turns a failed step into an exception, and getValue throws if the server kept
        // no code for this mobile.
        auth.sendSmsCode(mobile).getOrThrow()
        auth.smsLogin(mobile, server.smsCodes.getValue(mobile)).getOrThrow()
    }
}
