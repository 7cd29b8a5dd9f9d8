/*
 * Tells Hilt which concrete class to supply when anything in the singleton component asks for one
 * of the data-layer repository interfaces or for the network layer's two token interfaces. Each
 * entry is a @Binds method, so Dagger forwards to the implementation's own injectable constructor,
 * and @Singleton on each binding means the whole app shares one instance per interface. Adding a
 * repository means adding an interface, an implementation Hilt can construct, and one more method
 * here; without that method, injecting the interface fails at compile time.
 */
package com.fennetor.app.core.data.di

import com.fennetor.app.core.data.repository.AddressRepository
import com.fennetor.app.core.data.repository.AddressRepositoryImpl
import com.fennetor.app.core.data.repository.AreaRepository
import com.fennetor.app.core.data.repository.AreaRepositoryImpl
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.AuthRepositoryImpl
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.BannerRepositoryImpl
import com.fennetor.app.core.data.repository.BrowseHistoryRepository
import com.fennetor.app.core.data.repository.BrowseHistoryRepositoryImpl
import com.fennetor.app.core.data.repository.CartRepository
import com.fennetor.app.core.data.repository.CartRepositoryImpl
import com.fennetor.app.core.data.repository.CityRepository
import com.fennetor.app.core.data.repository.CityRepositoryImpl
import com.fennetor.app.core.data.repository.CouponRepository
import com.fennetor.app.core.data.repository.CouponRepositoryImpl
import com.fennetor.app.core.data.repository.DiversionRepository
import com.fennetor.app.core.data.repository.DiversionRepositoryImpl
import com.fennetor.app.core.data.repository.DiyRepository
import com.fennetor.app.core.data.repository.DiyRepositoryImpl
import com.fennetor.app.core.data.repository.MemberCardRepository
import com.fennetor.app.core.data.repository.MemberCardRepositoryImpl
import com.fennetor.app.core.data.repository.MemberRepository
import com.fennetor.app.core.data.repository.MemberRepositoryImpl
import com.fennetor.app.core.data.repository.OrderRepository
import com.fennetor.app.core.data.repository.OrderRepositoryImpl
import com.fennetor.app.core.data.repository.PayRepository
import com.fennetor.app.core.data.repository.PayRepositoryImpl
import com.fennetor.app.core.data.repository.PrivacySettingsRepository
import com.fennetor.app.core.data.repository.PrivacySettingsRepositoryImpl
import com.fennetor.app.core.data.repository.ProductRepository
import com.fennetor.app.core.data.repository.ProductRepositoryImpl
import com.fennetor.app.core.data.repository.ProtocolRepository
import com.fennetor.app.core.data.repository.ProtocolRepositoryImpl
import com.fennetor.app.core.data.repository.SignInRepository
import com.fennetor.app.core.data.repository.SignInRepositoryImpl
import com.fennetor.app.core.data.token.DataStoreTokenProvider
import com.fennetor.app.core.data.token.TokenRefresherImpl
import com.fennetor.app.core.network.TokenProvider
import com.fennetor.app.core.network.TokenRefresher
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    /**
     * The parameter type is what Dagger constructs and the return type is what callers inject; the
     * parameter must be a subtype of the return type or the build fails.
     */
    @Binds
    @Singleton
    abstract fun bindsProductRepository(
        impl: ProductRepositoryImpl,
    ): ProductRepository

    @Binds
    @Singleton
    abstract fun bindsBannerRepository(
        impl: BannerRepositoryImpl,
    ): BannerRepository

    @Binds
    @Singleton
    abstract fun bindsCityRepository(
        impl: CityRepositoryImpl,
    ): CityRepository

    @Binds
    @Singleton
    abstract fun bindsMemberCardRepository(
        impl: MemberCardRepositoryImpl,
    ): MemberCardRepository

    @Binds
    @Singleton
    abstract fun bindsDiversionRepository(
        impl: DiversionRepositoryImpl,
    ): DiversionRepository

    @Binds
    @Singleton
    abstract fun bindsCartRepository(
        impl: CartRepositoryImpl,
    ): CartRepository

    @Binds
    @Singleton
    abstract fun bindsAuthRepository(
        impl: AuthRepositoryImpl,
    ): AuthRepository

    @Binds
    @Singleton
    abstract fun bindsAddressRepository(
        impl: AddressRepositoryImpl,
    ): AddressRepository

    @Binds
    @Singleton
    abstract fun bindsOrderRepository(
        impl: OrderRepositoryImpl,
    ): OrderRepository

    @Binds
    @Singleton
    abstract fun bindsPayRepository(
        impl: PayRepositoryImpl,
    ): PayRepository

    @Binds
    @Singleton
    abstract fun bindsMemberRepository(
        impl: MemberRepositoryImpl,
    ): MemberRepository

    @Binds
    @Singleton
    abstract fun bindsCouponRepository(
        impl: CouponRepositoryImpl,
    ): CouponRepository

    @Binds
    @Singleton
    abstract fun bindsPrivacySettingsRepository(
        impl: PrivacySettingsRepositoryImpl,
    ): PrivacySettingsRepository

    @Binds
    @Singleton
    abstract fun bindsSignInRepository(
        impl: SignInRepositoryImpl,
    ): SignInRepository

    @Binds
    @Singleton
    abstract fun bindsBrowseHistoryRepository(
        impl: BrowseHistoryRepositoryImpl,
    ): BrowseHistoryRepository

    @Binds
    @Singleton
    abstract fun bindsAreaRepository(
        impl: AreaRepositoryImpl,
    ): AreaRepository

    @Binds
    @Singleton
    abstract fun bindsProtocolRepository(
        impl: ProtocolRepositoryImpl,
    ): ProtocolRepository

    /**
     * Both token interfaces come from the network package while their implementations live in the
     * data package; these two bindings join them, so classes that inject TokenProvider or
     * TokenRefresher receive these data-layer classes.
     */
    @Binds
    @Singleton
    abstract fun bindsTokenProvider(
        impl: DataStoreTokenProvider,
    ): TokenProvider

    @Binds
    @Singleton
    abstract fun bindsTokenRefresher(
        impl: TokenRefresherImpl,
    ): TokenRefresher

    /**
     * Method order has no effect on resolution; Dagger matches on return type, so each interface
     * may be bound only once across the component.
     */
    @Binds
    @Singleton
    abstract fun bindsDiyRepository(
        impl: DiyRepositoryImpl,
    ): DiyRepository
}
