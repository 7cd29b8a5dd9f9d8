/*
 * Builds the app's two HTTP stacks as singletons, sharing one Json instance and one logging
 * interceptor. The unqualified OkHttpClient and Retrofit serve the Mall APIs: their requests pass
 * through MallHeaderInterceptor, then logging, and a 401 response goes to TokenAuthenticator. The
 * "diversion" pair uses DiversionAppInterceptor, has no authenticator and targets a separate base
 * URL. Each API interface is created once from one of the two Retrofits. An unqualified Retrofit
 * parameter resolves to the Mall instance, so only a parameter marked @Named("diversion") reaches
 * the diversion one.
 */
package com.fennetor.app.core.network.di

import com.fennetor.app.core.network.AppInfoProvider
import com.fennetor.app.core.network.api.ActivationApi
import com.fennetor.app.core.network.api.AdEventApi
import com.fennetor.app.core.network.api.AdPolicyApi
import com.fennetor.app.core.network.api.AddressApi
import com.fennetor.app.core.network.api.AreaApi
import com.fennetor.app.core.network.api.BannerApi
import com.fennetor.app.core.network.api.BrowseHistoryApi
import com.fennetor.app.core.network.api.CartApi
import com.fennetor.app.core.network.api.CouponApi
import com.fennetor.app.core.network.api.DiversionApi
import com.fennetor.app.core.network.api.DiyApi
import com.fennetor.app.core.network.api.MemberAuthApi
import com.fennetor.app.core.network.api.MemberConfigApi
import com.fennetor.app.core.network.api.MemberUserApi
import com.fennetor.app.core.network.api.PayApi
import com.fennetor.app.core.network.api.ProductApi
import com.fennetor.app.core.network.api.SignInApi
import com.fennetor.app.core.network.api.TradeOrderApi
import com.fennetor.app.core.network.interceptor.DiversionAppInterceptor
import com.fennetor.app.core.network.interceptor.MallHeaderInterceptor
import com.fennetor.app.core.network.interceptor.TokenAuthenticator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.Dispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import timber.log.Timber

/**
 * 网络层依赖注入模块
 * 
 * 提供：
 * - Json 配置（统一序列化器）
 * - OkHttpClient（带 Header 拦截器 + Token 认证器）
 * - 双 Retrofit（Mall API + 分流导购）
 * - 全部 API 接口（17 个 Mall + 1 个分流导购）
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    // ─── Json ────────────────────────────────────────────────

    @Provides
    @Singleton
    fun providesJson(): Json = Json {
        ignoreUnknownKeys = true       // 后端新增字段时 App 不崩溃
        // Besides nulls, coercion also maps an unknown enum value to the property's default, if it
        // has one, instead of failing the whole response.
        coerceInputValues = true       // null 自动用默认值
        explicitNulls = false          // 不序列化 null 字段
        // Because explicitNulls is false, a default that is null is still left out of the output;
        // only non-null defaults are written.
        encodeDefaults = true          // 默认值也序列化
        // Lenient parsing accepts malformed JSON such as unquoted keys or strings, so some bad
        // payloads decode rather than throw.
        isLenient = true
    }

    // ─── 日志拦截器 ──────────────────────────────────────────

    @Provides
    @Singleton
    fun providesLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // NONE makes this interceptor pass calls through silently; both clients share this
            // instance, so raising the level here turns on logging for Mall and diversion traffic
            // together.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    // ═══════════════════════════════════════════════════════════
    // 默认 OkHttpClient（Mall API 用，带 Header 拦截器 + Token 认证器）
    // ═══════════════════════════════════════════════════════════

    @Provides
    @Singleton
    fun providesOkHttpClient(
        headerInterceptor: MallHeaderInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // Interceptors run in the order added, so logging sees the headers the header interceptor
        // has already filled in; the authenticator runs only after a 401 comes back, not on every
        // request.
        return OkHttpClient.Builder()
            // ① Header 自动填充
            .addInterceptor(headerInterceptor)
            // ② 日志
            .addInterceptor(loggingInterceptor)
            // ③ Token 认证器（401 时触发）
            .authenticator(tokenAuthenticator)
            // 单主机最大并发请求数
            .dispatcher(Dispatcher().apply {
                // OkHttp's default is 5 concurrent async calls per host; raising it to 16 lets
                // more Mall requests run in parallel, while the overall default limit of 64 is
                // left unchanged.
                maxRequestsPerHost = 16
            })
            // 超时配置
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    // ═══════════════════════════════════════════════════════════
    // 默认 Retrofit（Mall API）
    // ═══════════════════════════════════════════════════════════

    @Provides
    @Singleton
    fun providesRetrofit(
        client: OkHttpClient,
        json: Json,
        appInfoProvider: AppInfoProvider
    ): Retrofit {
        // The base URL is read once, when this singleton is built, so later changes in the
        // provider do not reach Retrofit. It must end with "/", or Retrofit throws; for example a
        // base ending in "/api/" turns TradeOrderApi.page into ".../api/trade/order/page".
        val baseUrl = appInfoProvider.baseUrl
        Timber.d("Retrofit 初始化，baseUrl=%s", baseUrl)
        // Request bodies such as CreateOrderRequest are encoded with the shared Json and sent as
        // application/json, and every response is decoded with the same settings.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
    }

    // ═══════════════════════════════════════════════════════════
    // 分流导购 OkHttpClient（独立拦截器，无 Token 认证器）
    // ═══════════════════════════════════════════════════════════

    @Provides
    @Named("diversion")
    @Singleton
    fun providesDiversionOkHttpClient(
        diversionInterceptor: DiversionAppInterceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // No dispatcher is set, so the default per-host limit of 5 applies here, and with no
        // authenticator a 401 goes straight back to the caller.
        return OkHttpClient.Builder()
            // ① 分流专用拦截器
            .addInterceptor(diversionInterceptor)
            // ② 日志
            .addInterceptor(loggingInterceptor)
            // ③ 无 Token 认证器
            // 超时配置
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    // ═══════════════════════════════════════════════════════════
    // 分流导购 Retrofit（独立实例，指向 diversionBaseUrl）
    // ═══════════════════════════════════════════════════════════

    @Provides
    @Named("diversion")
    @Singleton
    fun providesDiversionRetrofit(
        @Named("diversion") client: OkHttpClient,
        json: Json,
        appInfoProvider: AppInfoProvider
    ): Retrofit {
        Timber.d("Diversion Retrofit 初始化，baseUrl=%s", appInfoProvider.diversionBaseUrl)
        // Uses the diversion base URL, which follows the same trailing-slash rule, and the @Named
        // client, so no Mall headers or token handling touch these calls.
        return Retrofit.Builder()
            .baseUrl(appInfoProvider.diversionBaseUrl)
            .client(client)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
    }

    // ═══════════════════════════════════════════════════════════
    // Mall API 接口提供
    // ═══════════════════════════════════════════════════════════

    @Provides @Singleton fun providesProductApi(retrofit: Retrofit): ProductApi =
        retrofit.create(ProductApi::class.java)

    @Provides @Singleton fun providesDiyApi(retrofit: Retrofit): DiyApi =
        retrofit.create(DiyApi::class.java)

    @Provides @Singleton fun providesBannerApi(retrofit: Retrofit): BannerApi =
        retrofit.create(BannerApi::class.java)

    @Provides @Singleton fun providesAdPolicyApi(retrofit: Retrofit): AdPolicyApi =
        retrofit.create(AdPolicyApi::class.java)

    @Provides @Singleton fun providesAdEventApi(retrofit: Retrofit): AdEventApi =
        retrofit.create(AdEventApi::class.java)

    @Provides @Singleton fun providesMemberAuthApi(retrofit: Retrofit): MemberAuthApi =
        retrofit.create(MemberAuthApi::class.java)

    @Provides @Singleton fun providesMemberConfigApi(retrofit: Retrofit): MemberConfigApi =
        retrofit.create(MemberConfigApi::class.java)

    @Provides @Singleton fun providesActivationApi(retrofit: Retrofit): ActivationApi =
        retrofit.create(ActivationApi::class.java)

    @Provides @Singleton fun providesCartApi(retrofit: Retrofit): CartApi =
        retrofit.create(CartApi::class.java)

    /**
     * Order calls go through the Mall client, so they carry the header interceptor's values and
     * get the 401 handling.
     */
    @Provides @Singleton fun providesTradeOrderApi(retrofit: Retrofit): TradeOrderApi =
        retrofit.create(TradeOrderApi::class.java)

    @Provides @Singleton fun providesPayApi(retrofit: Retrofit): PayApi =
        retrofit.create(PayApi::class.java)

    @Provides @Singleton fun providesAddressApi(retrofit: Retrofit): AddressApi =
        retrofit.create(AddressApi::class.java)

    @Provides @Singleton fun providesMemberUserApi(retrofit: Retrofit): MemberUserApi =
        retrofit.create(MemberUserApi::class.java)

    @Provides @Singleton fun providesCouponApi(retrofit: Retrofit): CouponApi =
        retrofit.create(CouponApi::class.java)

    @Provides @Singleton fun providesAreaApi(retrofit: Retrofit): AreaApi =
        retrofit.create(AreaApi::class.java)

    @Provides @Singleton fun providesSignInApi(retrofit: Retrofit): SignInApi =
        retrofit.create(SignInApi::class.java)

    @Provides @Singleton fun providesBrowseHistoryApi(retrofit: Retrofit): BrowseHistoryApi =
        retrofit.create(BrowseHistoryApi::class.java)

    // ═══════════════════════════════════════════════════════════
    // 分流导购 API 接口提供
    // ═══════════════════════════════════════════════════════════

    @Provides @Singleton fun providesDiversionApi(
        @Named("diversion") retrofit: Retrofit
    ): DiversionApi = retrofit.create(DiversionApi::class.java)
}
