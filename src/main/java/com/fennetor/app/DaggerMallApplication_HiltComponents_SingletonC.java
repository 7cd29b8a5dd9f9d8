/*
 * Wires the mall app's object graph for Hilt on Android. A singleton component builds and caches
 * the network stack, preference storage and repositories, and child components for retained
 * activity state, activities, fragments, views, view models and services hang off it. Each
 * component keeps references to its parents and passes them to the builders it returns, so every
 * child reaches the same singleton instances. Bindings are built on demand by SwitchingProvider
 * classes that pick a constructor by integer id, and scoped ones are wrapped in DoubleCheck so
 * they are created once. The singleton graph must be built first through builder() with an
 * ApplicationContextModule, and every other component comes from it.
 */
package com.fennetor.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.fennetor.app.activation.ActivationReporter;
import com.fennetor.app.core.common.di.DispatchersModule_ProvidesIODispatcherFactory;
import com.fennetor.app.core.data.repository.AdPolicyRepository;
import com.fennetor.app.core.data.repository.AddressRepository;
import com.fennetor.app.core.data.repository.AddressRepositoryImpl;
import com.fennetor.app.core.data.repository.AreaRepository;
import com.fennetor.app.core.data.repository.AreaRepositoryImpl;
import com.fennetor.app.core.data.repository.AuthRepository;
import com.fennetor.app.core.data.repository.AuthRepositoryImpl;
import com.fennetor.app.core.data.repository.BannerRepository;
import com.fennetor.app.core.data.repository.BannerRepositoryImpl;
import com.fennetor.app.core.data.repository.BrowseHistoryRepository;
import com.fennetor.app.core.data.repository.BrowseHistoryRepositoryImpl;
import com.fennetor.app.core.data.repository.CartRepository;
import com.fennetor.app.core.data.repository.CartRepositoryImpl;
import com.fennetor.app.core.data.repository.CityRepositoryImpl;
import com.fennetor.app.core.data.repository.CouponRepository;
import com.fennetor.app.core.data.repository.CouponRepositoryImpl;
import com.fennetor.app.core.data.repository.DiversionRepository;
import com.fennetor.app.core.data.repository.DiversionRepositoryImpl;
import com.fennetor.app.core.data.repository.DiyRepository;
import com.fennetor.app.core.data.repository.DiyRepositoryImpl;
import com.fennetor.app.core.data.repository.MemberCardRepository;
import com.fennetor.app.core.data.repository.MemberCardRepositoryImpl;
import com.fennetor.app.core.data.repository.MemberRepository;
import com.fennetor.app.core.data.repository.MemberRepositoryImpl;
import com.fennetor.app.core.data.repository.OrderRepository;
import com.fennetor.app.core.data.repository.OrderRepositoryImpl;
import com.fennetor.app.core.data.repository.PayRepository;
import com.fennetor.app.core.data.repository.PayRepositoryImpl;
import com.fennetor.app.core.data.repository.PrivacySettingsRepository;
import com.fennetor.app.core.data.repository.PrivacySettingsRepositoryImpl;
import com.fennetor.app.core.data.repository.ProductRepository;
import com.fennetor.app.core.data.repository.ProductRepositoryImpl;
import com.fennetor.app.core.data.repository.ProtocolRepository;
import com.fennetor.app.core.data.repository.ProtocolRepositoryImpl;
import com.fennetor.app.core.data.repository.SignInRepository;
import com.fennetor.app.core.data.repository.SignInRepositoryImpl;
import com.fennetor.app.core.data.session.DiversionFlowStore;
import com.fennetor.app.core.data.token.DataStoreTokenProvider;
import com.fennetor.app.core.data.token.TokenRefresherImpl;
import com.fennetor.app.core.datastore.MallPreferencesDataSource;
import com.fennetor.app.core.datastore.di.DataStoreModule_ProvidesPreferencesDataStoreFactory;
import com.fennetor.app.core.network.AppInfoProvider;
import com.fennetor.app.core.network.DiversionTokenHolder;
import com.fennetor.app.core.network.api.ActivationApi;
import com.fennetor.app.core.network.api.AdEventApi;
import com.fennetor.app.core.network.api.AdPolicyApi;
import com.fennetor.app.core.network.api.AddressApi;
import com.fennetor.app.core.network.api.AreaApi;
import com.fennetor.app.core.network.api.BannerApi;
import com.fennetor.app.core.network.api.BrowseHistoryApi;
import com.fennetor.app.core.network.api.CartApi;
import com.fennetor.app.core.network.api.CouponApi;
import com.fennetor.app.core.network.api.DiversionApi;
import com.fennetor.app.core.network.api.DiyApi;
import com.fennetor.app.core.network.api.MemberAuthApi;
import com.fennetor.app.core.network.api.MemberConfigApi;
import com.fennetor.app.core.network.api.MemberUserApi;
import com.fennetor.app.core.network.api.PayApi;
import com.fennetor.app.core.network.api.ProductApi;
import com.fennetor.app.core.network.api.SignInApi;
import com.fennetor.app.core.network.api.TradeOrderApi;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesActivationApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesAdEventApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesAdPolicyApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesAddressApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesAreaApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesBannerApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesBrowseHistoryApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesCartApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesCouponApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesDiversionApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesDiversionOkHttpClientFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesDiversionRetrofitFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesDiyApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesJsonFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesLoggingInterceptorFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesMemberAuthApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesMemberConfigApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesMemberUserApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesOkHttpClientFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesPayApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesProductApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesRetrofitFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesSignInApiFactory;
import com.fennetor.app.core.network.di.NetworkModule_ProvidesTradeOrderApiFactory;
import com.fennetor.app.core.network.interceptor.DiversionAppInterceptor;
import com.fennetor.app.core.network.interceptor.MallHeaderInterceptor;
import com.fennetor.app.core.network.interceptor.TokenAuthenticator;
import com.fennetor.app.di.MallAppInfoProvider;
import com.fennetor.app.feature.address.AddressEditViewModel;
import com.fennetor.app.feature.address.AddressEditViewModel_HiltModules;
import com.fennetor.app.feature.address.AddressEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.address.AddressEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.address.AddressListViewModel;
import com.fennetor.app.feature.address.AddressListViewModel_HiltModules;
import com.fennetor.app.feature.address.AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.address.AddressListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.cart.CartViewModel;
import com.fennetor.app.feature.cart.CartViewModel_HiltModules;
import com.fennetor.app.feature.cart.CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.cart.CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.catalog.CategoryViewModel;
import com.fennetor.app.feature.catalog.CategoryViewModel_HiltModules;
import com.fennetor.app.feature.catalog.CategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.catalog.CategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.catalog.GoodsListViewModel;
import com.fennetor.app.feature.catalog.GoodsListViewModel_HiltModules;
import com.fennetor.app.feature.catalog.GoodsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.catalog.GoodsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.catalog.SearchViewModel;
import com.fennetor.app.feature.catalog.SearchViewModel_HiltModules;
import com.fennetor.app.feature.catalog.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.catalog.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.checkout.CheckoutViewModel;
import com.fennetor.app.feature.checkout.CheckoutViewModel_HiltModules;
import com.fennetor.app.feature.checkout.CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.checkout.CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.checkout.PayResultViewModel;
import com.fennetor.app.feature.checkout.PayResultViewModel_HiltModules;
import com.fennetor.app.feature.checkout.PayResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.checkout.PayResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.checkout.PayViewModel;
import com.fennetor.app.feature.checkout.PayViewModel_HiltModules;
import com.fennetor.app.feature.checkout.PayViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.checkout.PayViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.home.HomeViewModel;
import com.fennetor.app.feature.home.HomeViewModel_HiltModules;
import com.fennetor.app.feature.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.login.LoginViewModel;
import com.fennetor.app.feature.login.LoginViewModel_HiltModules;
import com.fennetor.app.feature.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.member.MemberCardViewModel;
import com.fennetor.app.feature.member.MemberCardViewModel_HiltModules;
import com.fennetor.app.feature.member.MemberCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.member.MemberCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.member.MemberRewardViewModel;
import com.fennetor.app.feature.member.MemberRewardViewModel_HiltModules;
import com.fennetor.app.feature.member.MemberRewardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.member.MemberRewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.CouponListViewModel;
import com.fennetor.app.feature.mine.CouponListViewModel_HiltModules;
import com.fennetor.app.feature.mine.CouponListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.CouponListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.DeleteAccountViewModel;
import com.fennetor.app.feature.mine.DeleteAccountViewModel_HiltModules;
import com.fennetor.app.feature.mine.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.HistoryViewModel;
import com.fennetor.app.feature.mine.HistoryViewModel_HiltModules;
import com.fennetor.app.feature.mine.HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.MineViewModel;
import com.fennetor.app.feature.mine.MineViewModel_HiltModules;
import com.fennetor.app.feature.mine.MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.PrivacySettingViewModel;
import com.fennetor.app.feature.mine.PrivacySettingViewModel_HiltModules;
import com.fennetor.app.feature.mine.PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.ProtocolViewModel;
import com.fennetor.app.feature.mine.ProtocolViewModel_HiltModules;
import com.fennetor.app.feature.mine.ProtocolViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.ProtocolViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.SignInViewModel;
import com.fennetor.app.feature.mine.SignInViewModel_HiltModules;
import com.fennetor.app.feature.mine.SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.mine.WalletViewModel;
import com.fennetor.app.feature.mine.WalletViewModel_HiltModules;
import com.fennetor.app.feature.mine.WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.mine.WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.order.CommentViewModel;
import com.fennetor.app.feature.order.CommentViewModel_HiltModules;
import com.fennetor.app.feature.order.CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.order.CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.order.ExpressViewModel;
import com.fennetor.app.feature.order.ExpressViewModel_HiltModules;
import com.fennetor.app.feature.order.ExpressViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.order.ExpressViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.order.OrderDetailViewModel;
import com.fennetor.app.feature.order.OrderDetailViewModel_HiltModules;
import com.fennetor.app.feature.order.OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.order.OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.order.OrderListViewModel;
import com.fennetor.app.feature.order.OrderListViewModel_HiltModules;
import com.fennetor.app.feature.order.OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.order.OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.productdetail.DeliveryLocator;
import com.fennetor.app.feature.productdetail.ProductDetailViewModel;
import com.fennetor.app.feature.productdetail.ProductDetailViewModel_HiltModules;
import com.fennetor.app.feature.productdetail.ProductDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.productdetail.ProductDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.feature.youxiang.YcFlowViewModel;
import com.fennetor.app.feature.youxiang.YcFlowViewModel_HiltModules;
import com.fennetor.app.feature.youxiang.YcFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.feature.youxiang.YcFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.navigation.MainViewModel;
import com.fennetor.app.navigation.MainViewModel_HiltModules;
import com.fennetor.app.navigation.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.fennetor.app.navigation.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.fennetor.app.pangle.AdEventReporter;
import com.fennetor.app.pangle.AdPolicySynchronizer;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Holds only static nested types; the private constructor blocks instantiation, so builder() is
 * the only way in.
 */
public final class DaggerMallApplication_HiltComponents_SingletonC {
  private DaggerMallApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call; builders share nothing until build() creates a component.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() rejects that state.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from checkNotNull, so a bad module fails
     * here rather than later, when a binding first asks for the application Context. Calling it
     * twice keeps only the last module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if the module was never set. Each call makes a new
     * SingletonCImpl with its own DoubleCheck caches, so two calls give two independent graphs
     * whose "singletons" are different objects; the app must build this once and keep it.
     */
    public MallApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder for the retained-activity component, obtained from
   * SingletonCImpl.retainedComponentBuilder(); it carries the singleton so the new component can
   * reach app-wide bindings.
   */
  private static final class ActivityRetainedCBuilder implements MallApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required before build(); it stays null until the setter below runs.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MallApplication_HiltComponents.ActivityRetainedC build() {
      // Both failure paths are covered: the setter throws NullPointerException on null, and this
      // check throws IllegalStateException if the setter was skipped.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Created by ActivityRetainedCImpl.activityComponentBuilder(), so every activity component it
   * builds has that retained component as its parent.
   */
  private static final class ActivityCBuilder implements MallApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Fails with IllegalStateException when activity(...) was not called first.
     */
    @Override
    public MallApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Carries the whole parent chain (singleton, retained, activity) so the fragment component, and
   * the view components it later starts, reach the same activity-level ViewModel factory and
   * singletons.
   */
  private static final class FragmentCBuilder implements MallApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MallApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Reached only through FragmentCImpl.viewWithFragmentComponentBuilder(), so every component of
   * this kind has a fragment parent; views attached straight to an activity use ViewCBuilder
   * instead.
   */
  private static final class ViewWithFragmentCBuilder implements MallApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MallApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for views attached directly to an activity; it comes from
   * ActivityCImpl.viewComponentBuilder() and, unlike ViewWithFragmentCBuilder, has no fragment in
   * its chain.
   */
  private static final class ViewCBuilder implements MallApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MallApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Parented on the retained component rather than on an activity component, so a view model
   * component never holds an activity component. Both a SavedStateHandle and a ViewModelLifecycle
   * must be supplied before build().
   */
  private static final class ViewModelCBuilder implements MallApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checked in order, so a missing SavedStateHandle is reported before a missing lifecycle; each
     * raises IllegalStateException.
     */
    @Override
    public MallApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Services hang directly off the singleton component, skipping the activity levels, so only
   * app-wide bindings are in their reach.
   */
  private static final class ServiceCBuilder implements MallApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MallApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Keeps references to each ancestor plus a self reference and declares no overrides, so it
   * offers nothing beyond what its parents give.
   */
  private static final class ViewWithFragmentCImpl extends MallApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self reference held as a field, in the same shape the other components use, so it can be
     * handed on like the parent references.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component: it reuses the activity's ViewModel factory and can start
   * view-with-fragment components.
   */
  private static final class FragmentCImpl extends MallApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment's view models are resolved against the
     * same 28-entry key map and through a ViewModelCBuilder tied to the same retained component as
     * the activity's own.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder each call, with this fragment component (fragmentCImpl) as the parent
     * of the view component it builds.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Activity-level view component holding only ancestor references; like the fragment variant it
   * adds no bindings of its own.
   */
  private static final class ViewCImpl extends MallApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity component: it injects MainActivity's fields and supplies the key map and builders
   * that Hilt's default ViewModel factory needs.
   */
  private static final class ActivityCImpl extends MallApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Entry point Hilt calls for MainActivity; it forwards to the private helper that performs the
     * field writes.
     */
    @Override
    public void injectMainActivity(MainActivity arg0) {
      injectMainActivity2(arg0);
    }

    /**
     * Builds a new factory object on every call from the current key map and a fresh
     * ViewModelCBuilder. That builder is tied to activityRetainedCImpl, so each view model
     * component made through it has the retained component as parent, not this activity component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists the 28 view models that take Hilt injection. Keys are class-name strings from each
      // *_LazyMapKey holder, and LazyClassKeyMap matches a requested Class by its name, so no
      // Class literal appears here. Values come from each KeyModule.provide(). The same 28 names
      // in the same order appear in ViewModelCImpl.getHiltViewModelMap(), so adding a view model
      // means adding it to both maps, plus a provider field and a SwitchingProvider case.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(28).put(AddressEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddressEditViewModel_HiltModules.KeyModule.provide()).put(AddressListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddressListViewModel_HiltModules.KeyModule.provide()).put(CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CartViewModel_HiltModules.KeyModule.provide()).put(CategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoryViewModel_HiltModules.KeyModule.provide()).put(CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CheckoutViewModel_HiltModules.KeyModule.provide()).put(CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CommentViewModel_HiltModules.KeyModule.provide()).put(CouponListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CouponListViewModel_HiltModules.KeyModule.provide()).put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeleteAccountViewModel_HiltModules.KeyModule.provide()).put(ExpressViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExpressViewModel_HiltModules.KeyModule.provide()).put(GoodsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GoodsListViewModel_HiltModules.KeyModule.provide()).put(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MemberCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MemberCardViewModel_HiltModules.KeyModule.provide()).put(MemberRewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MemberRewardViewModel_HiltModules.KeyModule.provide()).put(MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MineViewModel_HiltModules.KeyModule.provide()).put(OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderDetailViewModel_HiltModules.KeyModule.provide()).put(OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderListViewModel_HiltModules.KeyModule.provide()).put(PayResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PayResultViewModel_HiltModules.KeyModule.provide()).put(PayViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PayViewModel_HiltModules.KeyModule.provide()).put(PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PrivacySettingViewModel_HiltModules.KeyModule.provide()).put(ProductDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductDetailViewModel_HiltModules.KeyModule.provide()).put(ProtocolViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProtocolViewModel_HiltModules.KeyModule.provide()).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide()).put(SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignInViewModel_HiltModules.KeyModule.provide()).put(WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WalletViewModel_HiltModules.KeyModule.provide()).put(YcFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, YcFlowViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Also returns a new ViewModelCBuilder, the same kind of builder placed inside
     * getHiltInternalFactoryFactory().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Passes this activity component as the fragment's parent; each call gives an independent
     * builder.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Starts views that belong to the activity itself; each call returns a new builder with the
      // same three parents.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Writes five fields, each from a DoubleCheck-scoped singleton provider, so MainActivity holds
     * the very objects the rest of the app shares. On a fresh graph the first get() on
     * adEventReporterProvider walks AdEventReporter, AdEventApi, Retrofit, OkHttpClient,
     * MallHeaderInterceptor, DataStoreTokenProvider, MallPreferencesDataSource and DataStore, so
     * by the second write MallPreferencesDataSource is already cached. Returns the instance it was
     * given.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectAdEventReporter(instance, singletonCImpl.adEventReporterProvider.get());
      MainActivity_MembersInjector.injectPreferences(instance, singletonCImpl.mallPreferencesDataSourceProvider.get());
      MainActivity_MembersInjector.injectActivationReporter(instance, singletonCImpl.activationReporterProvider.get());
      MainActivity_MembersInjector.injectBannerRepository(instance, singletonCImpl.bindsBannerRepositoryProvider.get());
      MainActivity_MembersInjector.injectAdPolicySynchronizer(instance, singletonCImpl.adPolicySynchronizerProvider.get());
      return instance;
    }
  }

  /**
   * View model component built from a SavedStateHandle and a ViewModelLifecycle; it maps each of
   * 28 view model classes to a provider that constructs that view model from singleton
   * repositories.
   */
  private static final class ViewModelCImpl extends MallApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Like the 27 fields below it, this is a plain SwitchingProvider with no DoubleCheck, so every
     * get() constructs a new view model; ids 0 to 27 follow the field order.
     */
    private Provider<AddressEditViewModel> addressEditViewModelProvider;

    private Provider<AddressListViewModel> addressListViewModelProvider;

    private Provider<CartViewModel> cartViewModelProvider;

    private Provider<CategoryViewModel> categoryViewModelProvider;

    private Provider<CheckoutViewModel> checkoutViewModelProvider;

    private Provider<CommentViewModel> commentViewModelProvider;

    private Provider<CouponListViewModel> couponListViewModelProvider;

    private Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    private Provider<ExpressViewModel> expressViewModelProvider;

    private Provider<GoodsListViewModel> goodsListViewModelProvider;

    private Provider<HistoryViewModel> historyViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MemberCardViewModel> memberCardViewModelProvider;

    private Provider<MemberRewardViewModel> memberRewardViewModelProvider;

    private Provider<MineViewModel> mineViewModelProvider;

    private Provider<OrderDetailViewModel> orderDetailViewModelProvider;

    private Provider<OrderListViewModel> orderListViewModelProvider;

    private Provider<PayResultViewModel> payResultViewModelProvider;

    private Provider<PayViewModel> payViewModelProvider;

    private Provider<PrivacySettingViewModel> privacySettingViewModelProvider;

    private Provider<ProductDetailViewModel> productDetailViewModelProvider;

    private Provider<ProtocolViewModel> protocolViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SignInViewModel> signInViewModelProvider;

    private Provider<WalletViewModel> walletViewModelProvider;

    private Provider<YcFlowViewModel> ycFlowViewModelProvider;

    /**
     * Parent references must be set before initialize runs, because the SwitchingProviders made
     * there capture the singletonCImpl and activityRetainedCImpl fields; run the other way round,
     * they would capture null and fail at get().
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Unscoped: each call makes a new DeliveryLocator around the application Context taken from
     * the singleton's ApplicationContextModule, so two ProductDetailViewModel instances never
     * share one.
     */
    private DeliveryLocator deliveryLocator() {
      return new DeliveryLocator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Only stores providers; nothing is constructed until some get() runs. The id given to each
     * SwitchingProvider must match its case in SwitchingProvider.get(): cartViewModelProvider uses
     * 2, which builds CartViewModel from the cart and auth repositories.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.addressEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addressListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.cartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.categoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.checkoutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.commentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.couponListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.expressViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.goodsListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.historyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.memberCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.memberRewardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.mineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.orderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.orderListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.payResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.payViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.privacySettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.productDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.protocolViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Continues the id sequence from 25 to 27. Neither this method nor initialize reads a field
     * the other writes, so their order carries no dependency.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.signInViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.walletViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.ycFlowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
    }

    /**
     * Pairs each view model class name with its provider; the raw (Provider) casts widen
     * Provider<CartViewModel> and the rest to the map's Provider<ViewModel> value type. Lookups go
     * by class name through LazyClassKeyMap, matching the keys in
     * ActivityCImpl.getViewModelKeys(). The map is rebuilt on every call, but its values are the
     * same provider fields, so no view model exists until a value's get() is called.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(28).put(AddressEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addressEditViewModelProvider)).put(AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addressListViewModelProvider)).put(CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cartViewModelProvider)).put(CategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) categoryViewModelProvider)).put(CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) checkoutViewModelProvider)).put(CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) commentViewModelProvider)).put(CouponListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) couponListViewModelProvider)).put(DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deleteAccountViewModelProvider)).put(ExpressViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) expressViewModelProvider)).put(GoodsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) goodsListViewModelProvider)).put(HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) historyViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MemberCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) memberCardViewModelProvider)).put(MemberRewardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) memberRewardViewModelProvider)).put(MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mineViewModelProvider)).put(OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderDetailViewModelProvider)).put(OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderListViewModelProvider)).put(PayResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) payResultViewModelProvider)).put(PayViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) payViewModelProvider)).put(PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) privacySettingViewModelProvider)).put(ProductDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) productDetailViewModelProvider)).put(ProtocolViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) protocolViewModelProvider)).put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider)).put(SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signInViewModelProvider)).put(WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) walletViewModelProvider)).put(YcFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ycFlowViewModelProvider)).build());
    }

    /**
     * Empty because no view model here is registered for assisted injection; each one is reached
     * through getHiltViewModelMap() instead.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One provider class for all 28 view model bindings: the id chosen at construction picks which
     * constructor get() calls, so one class serves every binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Repository arguments come from singleton-scoped providers, so for example CartViewModel
        // (id 2) and MainViewModel (id 13) receive the same CartRepository and AuthRepository
        // objects, and any state those repositories hold is seen by both screens.
        switch (id) {
          case 0: // com.fennetor.app.feature.address.AddressEditViewModel 
          return (T) new AddressEditViewModel(singletonCImpl.bindsAddressRepositoryProvider.get(), singletonCImpl.bindsAreaRepositoryProvider.get());

          case 1: // com.fennetor.app.feature.address.AddressListViewModel 
          return (T) new AddressListViewModel(singletonCImpl.bindsAddressRepositoryProvider.get());

          case 2: // com.fennetor.app.feature.cart.CartViewModel 
          return (T) new CartViewModel(singletonCImpl.bindsCartRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get());

          case 3: // com.fennetor.app.feature.catalog.CategoryViewModel 
          // CategoryViewModel, GoodsListViewModel (9), HomeViewModel (11), ProductDetailViewModel
          // (22) and SearchViewModel (24) all receive the one cached ProductRepository.
          return (T) new CategoryViewModel(singletonCImpl.bindsProductRepositoryProvider.get());

          case 4: // com.fennetor.app.feature.checkout.CheckoutViewModel 
          // CheckoutViewModel, CommentViewModel (5), ExpressViewModel (8), OrderDetailViewModel
          // (17), OrderListViewModel (18) and MineViewModel (16) all take the same cached
          // OrderRepository.
          return (T) new CheckoutViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

          case 5: // com.fennetor.app.feature.order.CommentViewModel 
          return (T) new CommentViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

          case 6: // com.fennetor.app.feature.mine.CouponListViewModel 
          return (T) new CouponListViewModel(singletonCImpl.bindsCouponRepositoryProvider.get());

          case 7: // com.fennetor.app.feature.mine.DeleteAccountViewModel 
          return (T) new DeleteAccountViewModel(singletonCImpl.bindsAuthRepositoryProvider.get());

          case 8: // com.fennetor.app.feature.order.ExpressViewModel 
          return (T) new ExpressViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

          case 9: // com.fennetor.app.feature.catalog.GoodsListViewModel 
          return (T) new GoodsListViewModel(singletonCImpl.bindsProductRepositoryProvider.get());

          case 10: // com.fennetor.app.feature.mine.HistoryViewModel 
          return (T) new HistoryViewModel(singletonCImpl.bindsBrowseHistoryRepositoryProvider.get());

          case 11: // com.fennetor.app.feature.home.HomeViewModel 
          // Four repositories are resolved here; on a fresh graph each get() may first build its
          // API, which in turn builds the shared Retrofit and OkHttpClient, so the first home
          // screen can carry most of the network setup cost. MemberCardRepository is the
          // exception: it needs only preferences.
          return (T) new HomeViewModel(singletonCImpl.bindsDiyRepositoryProvider.get(), singletonCImpl.bindsProductRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get(), singletonCImpl.bindsMemberCardRepositoryProvider.get());

          case 12: // com.fennetor.app.feature.login.LoginViewModel 
          return (T) new LoginViewModel(singletonCImpl.bindsAuthRepositoryProvider.get());

          case 13: // com.fennetor.app.navigation.MainViewModel 
          return (T) new MainViewModel(singletonCImpl.bindsCartRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get());

          case 14: // com.fennetor.app.feature.member.MemberCardViewModel 
          return (T) new MemberCardViewModel(singletonCImpl.bindsCouponRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get());

          case 15: // com.fennetor.app.feature.member.MemberRewardViewModel 
          return (T) new MemberRewardViewModel(singletonCImpl.bindsMemberCardRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get());

          case 16: // com.fennetor.app.feature.mine.MineViewModel 
          // Takes eight repositories, the widest list in this switch; each is resolved, and built
          // if not yet cached, when the view model is created, so opening this screen first can
          // construct most of the data layer at once.
          return (T) new MineViewModel(singletonCImpl.bindsMemberRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get(), singletonCImpl.bindsOrderRepositoryProvider.get(), singletonCImpl.bindsCouponRepositoryProvider.get(), singletonCImpl.bindsDiyRepositoryProvider.get(), singletonCImpl.bindsPayRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get(), singletonCImpl.bindsDiversionRepositoryProvider.get());

          case 17: // com.fennetor.app.feature.order.OrderDetailViewModel 
          return (T) new OrderDetailViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

          case 18: // com.fennetor.app.feature.order.OrderListViewModel 
          return (T) new OrderListViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

          case 19: // com.fennetor.app.feature.checkout.PayResultViewModel 
          return (T) new PayResultViewModel(singletonCImpl.bindsPayRepositoryProvider.get());

          case 20: // com.fennetor.app.feature.checkout.PayViewModel 
          // PayViewModel, PayResultViewModel (19), WalletViewModel (26) and MineViewModel share
          // the one PayRepository instance.
          return (T) new PayViewModel(singletonCImpl.bindsPayRepositoryProvider.get());

          case 21: // com.fennetor.app.feature.mine.PrivacySettingViewModel 
          return (T) new PrivacySettingViewModel(singletonCImpl.bindsPrivacySettingsRepositoryProvider.get());

          case 22: // com.fennetor.app.feature.productdetail.ProductDetailViewModel 
          // Mixes cached repositories with viewModelCImpl.deliveryLocator(), which is new per
          // call; this is the only case that reads from the view model component itself rather
          // than only from singletonCImpl.
          return (T) new ProductDetailViewModel(singletonCImpl.bindsProductRepositoryProvider.get(), singletonCImpl.bindsCartRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get(), singletonCImpl.bindsAddressRepositoryProvider.get(), viewModelCImpl.deliveryLocator());

          case 23: // com.fennetor.app.feature.mine.ProtocolViewModel 
          return (T) new ProtocolViewModel(singletonCImpl.bindsProtocolRepositoryProvider.get());

          case 24: // com.fennetor.app.feature.catalog.SearchViewModel 
          return (T) new SearchViewModel(singletonCImpl.bindsProductRepositoryProvider.get());

          case 25: // com.fennetor.app.feature.mine.SignInViewModel 
          return (T) new SignInViewModel(singletonCImpl.bindsSignInRepositoryProvider.get());

          case 26: // com.fennetor.app.feature.mine.WalletViewModel 
          return (T) new WalletViewModel(singletonCImpl.bindsPayRepositoryProvider.get(), singletonCImpl.bindsCouponRepositoryProvider.get());

          case 27: // com.fennetor.app.feature.youxiang.YcFlowViewModel 
          // Gets the same DiversionFlowStore instance that DiversionRepositoryImpl (singleton id
          // 41) is built with, so flow state written through either is visible to the other.
          // CityRepositoryImpl comes from its own DoubleCheck provider as the concrete class, with
          // no interface binding.
          return (T) new YcFlowViewModel(singletonCImpl.bindsDiversionRepositoryProvider.get(), singletonCImpl.diversionFlowStoreProvider.get(), singletonCImpl.cityRepositoryImplProvider.get());

          // An id outside 0 to 27 means a provider was created with a number that has no case;
          // this shows up only when get() is called, as an AssertionError carrying the id, not
          // when the provider is made.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component with only the singleton as parent; it declares no injection methods, so
   * services reach nothing beyond app-wide bindings.
   */
  private static final class ServiceCImpl extends MallApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * App-wide component: it owns the ApplicationContextModule and every scoped binding, and is the
   * parent from which retained and service components are built.
   */
  private static final class SingletonCImpl extends MallApplication_HiltComponents.SingletonC {
    /**
     * Read by each binding that needs the application Context: the DataStore, ActivationReporter,
     * AdPolicySynchronizer, ProtocolRepositoryImpl, CityRepositoryImpl and
     * ViewModelCImpl.deliveryLocator().
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Holds the single DataStore<Preferences>; every consumer reaches it through
     * MallPreferencesDataSource (id 5), which is also cached once per graph.
     */
    private Provider<DataStore<Preferences>> providesPreferencesDataStoreProvider;

    /**
     * Shared by DataStoreTokenProvider, TokenRefresherImpl, ActivationReporter,
     * AuthRepositoryImpl, MemberCardRepositoryImpl, DiversionRepositoryImpl,
     * PrivacySettingsRepositoryImpl and MainActivity, so all of them work on the same preference
     * store.
     */
    private Provider<MallPreferencesDataSource> mallPreferencesDataSourceProvider;

    private Provider<DataStoreTokenProvider> dataStoreTokenProvider;

    /**
     * Starts as a DelegateFactory instead of a DoubleCheck because Retrofit sits in a dependency
     * cycle: Retrofit needs OkHttpClient, whose header interceptor and authenticator need
     * TokenRefresherImpl, which needs MemberAuthApi, which needs Retrofit. The real provider is
     * plugged in later by setDelegate in initialize.
     */
    private Provider<Retrofit> providesRetrofitProvider;

    private Provider<MemberAuthApi> providesMemberAuthApiProvider;

    /**
     * Single TokenRefresherImpl shared by MallHeaderInterceptor and TokenAuthenticator, so both
     * refresh through one object.
     */
    private Provider<TokenRefresherImpl> tokenRefresherImplProvider;

    private Provider<MallAppInfoProvider> mallAppInfoProvider;

    /**
     * Cached AppInfoProvider shared by MallHeaderInterceptor, both Retrofit instances,
     * DiversionAppInterceptor and DiversionRepositoryImpl.
     */
    private Provider<AppInfoProvider> bindAppInfoProvider;

    private Provider<Json> providesJsonProvider;

    /**
     * One HttpLoggingInterceptor instance is installed in both the main and the diversion
     * OkHttpClient.
     */
    private Provider<HttpLoggingInterceptor> providesLoggingInterceptorProvider;

    /**
     * Main HTTP client (id 3); providesDiversionOkHttpClientProvider (id 44) is a second client
     * with a different interceptor set.
     */
    private Provider<OkHttpClient> providesOkHttpClientProvider;

    private Provider<AdEventApi> providesAdEventApiProvider;

    private Provider<AdEventReporter> adEventReporterProvider;

    private Provider<ActivationApi> providesActivationApiProvider;

    private Provider<ActivationReporter> activationReporterProvider;

    private Provider<BannerApi> providesBannerApiProvider;

    /**
     * Follows the pattern used for each repository: the *ImplProvider field is an unscoped
     * SwitchingProvider, and the matching binds*Provider wraps it in DoubleCheck, so the interface
     * binding is a singleton while the Impl field alone would make a new object per get(). In this
     * file the Impl fields are read only to build those wrappers.
     */
    private Provider<BannerRepositoryImpl> bannerRepositoryImplProvider;

    private Provider<BannerRepository> bindsBannerRepositoryProvider;

    private Provider<AdPolicyApi> providesAdPolicyApiProvider;

    private Provider<AdPolicyRepository> adPolicyRepositoryProvider;

    private Provider<AdPolicySynchronizer> adPolicySynchronizerProvider;

    private Provider<AddressApi> providesAddressApiProvider;

    private Provider<AddressRepositoryImpl> addressRepositoryImplProvider;

    private Provider<AddressRepository> bindsAddressRepositoryProvider;

    private Provider<AreaApi> providesAreaApiProvider;

    private Provider<AreaRepositoryImpl> areaRepositoryImplProvider;

    private Provider<AreaRepository> bindsAreaRepositoryProvider;

    private Provider<CartApi> providesCartApiProvider;

    private Provider<CartRepositoryImpl> cartRepositoryImplProvider;

    private Provider<CartRepository> bindsCartRepositoryProvider;

    private Provider<MemberUserApi> providesMemberUserApiProvider;

    private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    private Provider<AuthRepository> bindsAuthRepositoryProvider;

    private Provider<ProductApi> providesProductApiProvider;

    private Provider<ProductRepositoryImpl> productRepositoryImplProvider;

    private Provider<ProductRepository> bindsProductRepositoryProvider;

    private Provider<TradeOrderApi> providesTradeOrderApiProvider;

    private Provider<OrderRepositoryImpl> orderRepositoryImplProvider;

    private Provider<OrderRepository> bindsOrderRepositoryProvider;

    private Provider<CouponApi> providesCouponApiProvider;

    private Provider<CouponRepositoryImpl> couponRepositoryImplProvider;

    private Provider<CouponRepository> bindsCouponRepositoryProvider;

    private Provider<BrowseHistoryApi> providesBrowseHistoryApiProvider;

    private Provider<BrowseHistoryRepositoryImpl> browseHistoryRepositoryImplProvider;

    private Provider<BrowseHistoryRepository> bindsBrowseHistoryRepositoryProvider;

    private Provider<DiyApi> providesDiyApiProvider;

    private Provider<DiyRepositoryImpl> diyRepositoryImplProvider;

    private Provider<DiyRepository> bindsDiyRepositoryProvider;

    private Provider<MemberCardRepositoryImpl> memberCardRepositoryImplProvider;

    private Provider<MemberCardRepository> bindsMemberCardRepositoryProvider;

    private Provider<MemberRepositoryImpl> memberRepositoryImplProvider;

    private Provider<MemberRepository> bindsMemberRepositoryProvider;

    private Provider<PayApi> providesPayApiProvider;

    private Provider<PayRepositoryImpl> payRepositoryImplProvider;

    private Provider<PayRepository> bindsPayRepositoryProvider;

    /**
     * Shared between DiversionAppInterceptor, which the diversion client is built with, and
     * DiversionRepositoryImpl, so both hold the same object and whatever one stores there the
     * other sees.
     */
    private Provider<DiversionTokenHolder> diversionTokenHolderProvider;

    /**
     * Separate client and Retrofit (ids 44 and 43) that share Json, logging and AppInfoProvider
     * with the main stack but not its header interceptor or token authenticator, so DiversionApi
     * requests are not routed through MallHeaderInterceptor or TokenAuthenticator.
     */
    private Provider<OkHttpClient> providesDiversionOkHttpClientProvider;

    private Provider<Retrofit> providesDiversionRetrofitProvider;

    private Provider<DiversionApi> providesDiversionApiProvider;

    /**
     * One DiversionFlowStore per graph, handed both to DiversionRepositoryImpl and to every
     * YcFlowViewModel.
     */
    private Provider<DiversionFlowStore> diversionFlowStoreProvider;

    private Provider<DiversionRepositoryImpl> diversionRepositoryImplProvider;

    private Provider<DiversionRepository> bindsDiversionRepositoryProvider;

    private Provider<PrivacySettingsRepositoryImpl> privacySettingsRepositoryImplProvider;

    private Provider<PrivacySettingsRepository> bindsPrivacySettingsRepositoryProvider;

    private Provider<MemberConfigApi> providesMemberConfigApiProvider;

    private Provider<ProtocolRepositoryImpl> protocolRepositoryImplProvider;

    private Provider<ProtocolRepository> bindsProtocolRepositoryProvider;

    private Provider<SignInApi> providesSignInApiProvider;

    private Provider<SignInRepositoryImpl> signInRepositoryImplProvider;

    private Provider<SignInRepository> bindsSignInRepositoryProvider;

    /**
     * Scoped directly with DoubleCheck and consumed as the concrete class, without an interface
     * binding.
     */
    private Provider<CityRepositoryImpl> cityRepositoryImplProvider;

    /**
     * The module is stored before the initialize calls. The three run in this order because
     * initialize3 wraps memberCardRepositoryImplProvider, which initialize2 assigns last;
     * reversed, DoubleCheck.provider would receive null and fail during construction.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);

    }

    /**
     * Unscoped: each call makes a new interceptor, but it is called only from case 3, whose client
     * is cached, so one exists per graph. It bundles the token provider, refresher, app info and
     * Json.
     */
    private MallHeaderInterceptor mallHeaderInterceptor() {
      return new MallHeaderInterceptor(dataStoreTokenProvider.get(), tokenRefresherImplProvider.get(), bindAppInfoProvider.get(), providesJsonProvider.get());
    }

    /**
     * Also unscoped and called only from case 3; it shares the cached TokenRefresherImpl with the
     * header interceptor.
     */
    private TokenAuthenticator tokenAuthenticator() {
      return new TokenAuthenticator(tokenRefresherImplProvider.get());
    }

    /**
     * Called only from case 44, the cached diversion client, so one instance is made per graph.
     */
    private DiversionAppInterceptor diversionAppInterceptor() {
      return new DiversionAppInterceptor(bindAppInfoProvider.get(), diversionTokenHolderProvider.get());
    }

    /**
     * A DoubleCheck.provider((Provider) x) call reads x at that moment, so mallAppInfoProvider
     * must be set before bindAppInfoProvider and each *ImplProvider before its binds* wrapper. Ids
     * are independent of assignment order: the DataStore is id 6 yet is assigned first.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.providesPreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 6));
      this.mallPreferencesDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<MallPreferencesDataSource>(singletonCImpl, 5));
      this.dataStoreTokenProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreTokenProvider>(singletonCImpl, 4));
      // Placeholder created first so the field is non-null before the real provider exists; it
      // must not be asked for a value until setDelegate below has run.
      this.providesRetrofitProvider = new DelegateFactory<>();
      this.providesMemberAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<MemberAuthApi>(singletonCImpl, 8));
      // Case 7 builds TokenRefresherImpl with DoubleCheck.lazy over MemberAuthApi, so creating it
      // does not ask for Retrofit; that is what lets building Retrofit's client create the
      // refresher without re-entering Retrofit.
      this.tokenRefresherImplProvider = DoubleCheck.provider(new SwitchingProvider<TokenRefresherImpl>(singletonCImpl, 7));
      this.mallAppInfoProvider = new SwitchingProvider<>(singletonCImpl, 9);
      // Wraps the unscoped MallAppInfoProvider so the AppInfoProvider interface yields one shared
      // instance.
      this.bindAppInfoProvider = DoubleCheck.provider((Provider) mallAppInfoProvider);
      this.providesJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 10));
      this.providesLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 11));
      this.providesOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      // Installs the real, cached Retrofit (case 2) behind the placeholder. DelegateFactory
      // accepts this only once, and from here on every get() on providesRetrofitProvider returns
      // the same Retrofit.
      DelegateFactory.setDelegate(providesRetrofitProvider, DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2)));
      this.providesAdEventApiProvider = DoubleCheck.provider(new SwitchingProvider<AdEventApi>(singletonCImpl, 1));
      this.adEventReporterProvider = DoubleCheck.provider(new SwitchingProvider<AdEventReporter>(singletonCImpl, 0));
      this.providesActivationApiProvider = DoubleCheck.provider(new SwitchingProvider<ActivationApi>(singletonCImpl, 13));
      this.activationReporterProvider = DoubleCheck.provider(new SwitchingProvider<ActivationReporter>(singletonCImpl, 12));
      this.providesBannerApiProvider = DoubleCheck.provider(new SwitchingProvider<BannerApi>(singletonCImpl, 15));
      this.bannerRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 14);
      this.bindsBannerRepositoryProvider = DoubleCheck.provider((Provider) bannerRepositoryImplProvider);
      this.providesAdPolicyApiProvider = DoubleCheck.provider(new SwitchingProvider<AdPolicyApi>(singletonCImpl, 18));
      this.adPolicyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdPolicyRepository>(singletonCImpl, 17));
      this.adPolicySynchronizerProvider = DoubleCheck.provider(new SwitchingProvider<AdPolicySynchronizer>(singletonCImpl, 16));
      this.providesAddressApiProvider = DoubleCheck.provider(new SwitchingProvider<AddressApi>(singletonCImpl, 20));
      this.addressRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 19);
      this.bindsAddressRepositoryProvider = DoubleCheck.provider((Provider) addressRepositoryImplProvider);
    }

    /**
     * Each repository here follows the same three steps: cached API, unscoped Impl provider with
     * an id one below the API's, cached interface wrapper. For the cart: CartApi is id 24,
     * CartRepositoryImpl is id 23, and bindsCartRepositoryProvider caches the one
     * CartRepositoryImpl every consumer sees.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.providesAreaApiProvider = DoubleCheck.provider(new SwitchingProvider<AreaApi>(singletonCImpl, 22));
      this.areaRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 21);
      this.bindsAreaRepositoryProvider = DoubleCheck.provider((Provider) areaRepositoryImplProvider);
      this.providesCartApiProvider = DoubleCheck.provider(new SwitchingProvider<CartApi>(singletonCImpl, 24));
      this.cartRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 23);
      this.bindsCartRepositoryProvider = DoubleCheck.provider((Provider) cartRepositoryImplProvider);
      this.providesMemberUserApiProvider = DoubleCheck.provider(new SwitchingProvider<MemberUserApi>(singletonCImpl, 26));
      this.authRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 25);
      this.bindsAuthRepositoryProvider = DoubleCheck.provider((Provider) authRepositoryImplProvider);
      this.providesProductApiProvider = DoubleCheck.provider(new SwitchingProvider<ProductApi>(singletonCImpl, 28));
      this.productRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 27);
      this.bindsProductRepositoryProvider = DoubleCheck.provider((Provider) productRepositoryImplProvider);
      this.providesTradeOrderApiProvider = DoubleCheck.provider(new SwitchingProvider<TradeOrderApi>(singletonCImpl, 30));
      this.orderRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 29);
      this.bindsOrderRepositoryProvider = DoubleCheck.provider((Provider) orderRepositoryImplProvider);
      this.providesCouponApiProvider = DoubleCheck.provider(new SwitchingProvider<CouponApi>(singletonCImpl, 32));
      this.couponRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 31);
      this.bindsCouponRepositoryProvider = DoubleCheck.provider((Provider) couponRepositoryImplProvider);
      this.providesBrowseHistoryApiProvider = DoubleCheck.provider(new SwitchingProvider<BrowseHistoryApi>(singletonCImpl, 34));
      this.browseHistoryRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 33);
      this.bindsBrowseHistoryRepositoryProvider = DoubleCheck.provider((Provider) browseHistoryRepositoryImplProvider);
      this.providesDiyApiProvider = DoubleCheck.provider(new SwitchingProvider<DiyApi>(singletonCImpl, 36));
      this.diyRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 35);
      this.bindsDiyRepositoryProvider = DoubleCheck.provider((Provider) diyRepositoryImplProvider);
      // MemberCardRepositoryImpl (id 37) has no API of its own; case 37 builds it only from the
      // shared MallPreferencesDataSource.
      this.memberCardRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 37);
    }

    /**
     * Sets up the diversion stack from the bottom: token holder (45), client (44), Retrofit (43),
     * API (42), flow store (46), then the repository (41) that takes all of them except the
     * client.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      this.bindsMemberCardRepositoryProvider = DoubleCheck.provider((Provider) memberCardRepositoryImplProvider);
      this.memberRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 38);
      this.bindsMemberRepositoryProvider = DoubleCheck.provider((Provider) memberRepositoryImplProvider);
      this.providesPayApiProvider = DoubleCheck.provider(new SwitchingProvider<PayApi>(singletonCImpl, 40));
      this.payRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 39);
      this.bindsPayRepositoryProvider = DoubleCheck.provider((Provider) payRepositoryImplProvider);
      this.diversionTokenHolderProvider = DoubleCheck.provider(new SwitchingProvider<DiversionTokenHolder>(singletonCImpl, 45));
      this.providesDiversionOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 44));
      this.providesDiversionRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 43));
      this.providesDiversionApiProvider = DoubleCheck.provider(new SwitchingProvider<DiversionApi>(singletonCImpl, 42));
      this.diversionFlowStoreProvider = DoubleCheck.provider(new SwitchingProvider<DiversionFlowStore>(singletonCImpl, 46));
      this.diversionRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 41);
      this.bindsDiversionRepositoryProvider = DoubleCheck.provider((Provider) diversionRepositoryImplProvider);
      this.privacySettingsRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 47);
      this.bindsPrivacySettingsRepositoryProvider = DoubleCheck.provider((Provider) privacySettingsRepositoryImplProvider);
      this.providesMemberConfigApiProvider = DoubleCheck.provider(new SwitchingProvider<MemberConfigApi>(singletonCImpl, 49));
      this.protocolRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 48);
      this.bindsProtocolRepositoryProvider = DoubleCheck.provider((Provider) protocolRepositoryImplProvider);
      this.providesSignInApiProvider = DoubleCheck.provider(new SwitchingProvider<SignInApi>(singletonCImpl, 51));
      this.signInRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 50);
      this.bindsSignInRepositoryProvider = DoubleCheck.provider((Provider) signInRepositoryImplProvider);
      this.cityRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<CityRepositoryImpl>(singletonCImpl, 52));
    }

    /**
     * Empty body: MallApplication receives no field writes from this component.
     */
    @Override
    public void injectMallApplication(MallApplication mallApplication) {
    }

    /**
     * Returns an empty set, so nothing is contributed to this Hilt setting and Hilt uses its
     * default behavior for fragment contexts.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call gives a new builder; the retained component it builds needs a
     * SavedStateHandleHolder.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services get a builder parented on this component directly.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Dispatches on id to build one of 53 singleton-level objects (ids 0 to 52). Dependencies are
     * read through singletonCImpl's fields at get() time, not at construction, so a provider can
     * be created before the fields it will later read are assigned.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.fennetor.app.pangle.AdEventReporter 
          return (T) new AdEventReporter(singletonCImpl.providesAdEventApiProvider.get());

          case 1: // com.fennetor.app.core.network.api.AdEventApi 
          return (T) NetworkModule_ProvidesAdEventApiFactory.providesAdEventApi(singletonCImpl.providesRetrofitProvider.get());

          case 2: // retrofit2.Retrofit 
          // Combines the main OkHttpClient with the shared Json and AppInfoProvider; on first use
          // it builds the client (case 3) and with it the header interceptor and authenticator.
          return (T) NetworkModule_ProvidesRetrofitFactory.providesRetrofit(singletonCImpl.providesOkHttpClientProvider.get(), singletonCImpl.providesJsonProvider.get(), singletonCImpl.bindAppInfoProvider.get());

          case 3: // okhttp3.OkHttpClient 
          // Calls the unscoped helper methods, so one MallHeaderInterceptor and one
          // TokenAuthenticator are made for this client; both get the same TokenRefresherImpl from
          // its DoubleCheck provider.
          return (T) NetworkModule_ProvidesOkHttpClientFactory.providesOkHttpClient(singletonCImpl.mallHeaderInterceptor(), singletonCImpl.tokenAuthenticator(), singletonCImpl.providesLoggingInterceptorProvider.get());

          case 4: // com.fennetor.app.core.data.token.DataStoreTokenProvider 
          return (T) new DataStoreTokenProvider(singletonCImpl.mallPreferencesDataSourceProvider.get());

          case 5: // com.fennetor.app.core.datastore.MallPreferencesDataSource 
          return (T) new MallPreferencesDataSource(singletonCImpl.providesPreferencesDataStoreProvider.get());

          case 6: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // The only place the preference DataStore is made; it uses the application Context from
          // the module.
          return (T) DataStoreModule_ProvidesPreferencesDataStoreFactory.providesPreferencesDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.fennetor.app.core.data.token.TokenRefresherImpl 
          // DoubleCheck.lazy wraps the already-scoped MemberAuthApi provider, so the first
          // Lazy.get() builds the API (and Retrofit, if not yet built) and later calls reuse it;
          // the constructor call itself triggers no network setup.
          return (T) new TokenRefresherImpl(DoubleCheck.lazy(singletonCImpl.providesMemberAuthApiProvider), singletonCImpl.mallPreferencesDataSourceProvider.get());

          case 8: // com.fennetor.app.core.network.api.MemberAuthApi 
          return (T) NetworkModule_ProvidesMemberAuthApiFactory.providesMemberAuthApi(singletonCImpl.providesRetrofitProvider.get());

          case 9: // com.fennetor.app.di.MallAppInfoProvider 
          return (T) new MallAppInfoProvider();

          case 10: // kotlinx.serialization.json.Json 
          return (T) NetworkModule_ProvidesJsonFactory.providesJson();

          case 11: // okhttp3.logging.HttpLoggingInterceptor 
          return (T) NetworkModule_ProvidesLoggingInterceptorFactory.providesLoggingInterceptor();

          case 12: // com.fennetor.app.activation.ActivationReporter 
          return (T) new ActivationReporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesActivationApiProvider.get(), singletonCImpl.mallPreferencesDataSourceProvider.get());

          case 13: // com.fennetor.app.core.network.api.ActivationApi 
          return (T) NetworkModule_ProvidesActivationApiFactory.providesActivationApi(singletonCImpl.providesRetrofitProvider.get());

          case 14: // com.fennetor.app.core.data.repository.BannerRepositoryImpl 
          // Repositories receive a dispatcher from DispatchersModule_ProvidesIODispatcherFactory,
          // called afresh for each repository rather than through a cached provider.
          return (T) new BannerRepositoryImpl(singletonCImpl.providesBannerApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 15: // com.fennetor.app.core.network.api.BannerApi 
          return (T) NetworkModule_ProvidesBannerApiFactory.providesBannerApi(singletonCImpl.providesRetrofitProvider.get());

          case 16: // com.fennetor.app.pangle.AdPolicySynchronizer 
          return (T) new AdPolicySynchronizer(singletonCImpl.adPolicyRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.fennetor.app.core.data.repository.AdPolicyRepository 
          return (T) new AdPolicyRepository(singletonCImpl.providesAdPolicyApiProvider.get());

          case 18: // com.fennetor.app.core.network.api.AdPolicyApi 
          return (T) NetworkModule_ProvidesAdPolicyApiFactory.providesAdPolicyApi(singletonCImpl.providesRetrofitProvider.get());

          case 19: // com.fennetor.app.core.data.repository.AddressRepositoryImpl 
          return (T) new AddressRepositoryImpl(singletonCImpl.providesAddressApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 20: // com.fennetor.app.core.network.api.AddressApi 
          return (T) NetworkModule_ProvidesAddressApiFactory.providesAddressApi(singletonCImpl.providesRetrofitProvider.get());

          case 21: // com.fennetor.app.core.data.repository.AreaRepositoryImpl 
          return (T) new AreaRepositoryImpl(singletonCImpl.providesAreaApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 22: // com.fennetor.app.core.network.api.AreaApi 
          return (T) NetworkModule_ProvidesAreaApiFactory.providesAreaApi(singletonCImpl.providesRetrofitProvider.get());

          case 23: // com.fennetor.app.core.data.repository.CartRepositoryImpl 
          return (T) new CartRepositoryImpl(singletonCImpl.providesCartApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 24: // com.fennetor.app.core.network.api.CartApi 
          return (T) NetworkModule_ProvidesCartApiFactory.providesCartApi(singletonCImpl.providesRetrofitProvider.get());

          case 25: // com.fennetor.app.core.data.repository.AuthRepositoryImpl 
          // Shares MemberAuthApi with TokenRefresherImpl and MemberUserApi with
          // MemberRepositoryImpl (case 38), and holds the same MallPreferencesDataSource as the
          // token provider.
          return (T) new AuthRepositoryImpl(singletonCImpl.providesMemberAuthApiProvider.get(), singletonCImpl.providesMemberUserApiProvider.get(), singletonCImpl.mallPreferencesDataSourceProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 26: // com.fennetor.app.core.network.api.MemberUserApi 
          return (T) NetworkModule_ProvidesMemberUserApiFactory.providesMemberUserApi(singletonCImpl.providesRetrofitProvider.get());

          case 27: // com.fennetor.app.core.data.repository.ProductRepositoryImpl 
          return (T) new ProductRepositoryImpl(singletonCImpl.providesProductApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 28: // com.fennetor.app.core.network.api.ProductApi 
          return (T) NetworkModule_ProvidesProductApiFactory.providesProductApi(singletonCImpl.providesRetrofitProvider.get());

          case 29: // com.fennetor.app.core.data.repository.OrderRepositoryImpl 
          return (T) new OrderRepositoryImpl(singletonCImpl.providesTradeOrderApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 30: // com.fennetor.app.core.network.api.TradeOrderApi 
          return (T) NetworkModule_ProvidesTradeOrderApiFactory.providesTradeOrderApi(singletonCImpl.providesRetrofitProvider.get());

          case 31: // com.fennetor.app.core.data.repository.CouponRepositoryImpl 
          return (T) new CouponRepositoryImpl(singletonCImpl.providesCouponApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 32: // com.fennetor.app.core.network.api.CouponApi 
          return (T) NetworkModule_ProvidesCouponApiFactory.providesCouponApi(singletonCImpl.providesRetrofitProvider.get());

          case 33: // com.fennetor.app.core.data.repository.BrowseHistoryRepositoryImpl 
          return (T) new BrowseHistoryRepositoryImpl(singletonCImpl.providesBrowseHistoryApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 34: // com.fennetor.app.core.network.api.BrowseHistoryApi 
          return (T) NetworkModule_ProvidesBrowseHistoryApiFactory.providesBrowseHistoryApi(singletonCImpl.providesRetrofitProvider.get());

          case 35: // com.fennetor.app.core.data.repository.DiyRepositoryImpl 
          return (T) new DiyRepositoryImpl(singletonCImpl.providesDiyApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 36: // com.fennetor.app.core.network.api.DiyApi 
          return (T) NetworkModule_ProvidesDiyApiFactory.providesDiyApi(singletonCImpl.providesRetrofitProvider.get());

          case 37: // com.fennetor.app.core.data.repository.MemberCardRepositoryImpl 
          return (T) new MemberCardRepositoryImpl(singletonCImpl.mallPreferencesDataSourceProvider.get());

          case 38: // com.fennetor.app.core.data.repository.MemberRepositoryImpl 
          return (T) new MemberRepositoryImpl(singletonCImpl.providesMemberUserApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 39: // com.fennetor.app.core.data.repository.PayRepositoryImpl 
          return (T) new PayRepositoryImpl(singletonCImpl.providesPayApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 40: // com.fennetor.app.core.network.api.PayApi 
          return (T) NetworkModule_ProvidesPayApiFactory.providesPayApi(singletonCImpl.providesRetrofitProvider.get());

          case 41: // com.fennetor.app.core.data.repository.DiversionRepositoryImpl 
          // Widest singleton constructor: it takes the diversion API, the DiversionFlowStore also
          // given to YcFlowViewModel, preferences, app info, and the DiversionTokenHolder also
          // given to DiversionAppInterceptor.
          return (T) new DiversionRepositoryImpl(singletonCImpl.providesDiversionApiProvider.get(), singletonCImpl.diversionFlowStoreProvider.get(), singletonCImpl.mallPreferencesDataSourceProvider.get(), singletonCImpl.bindAppInfoProvider.get(), singletonCImpl.diversionTokenHolderProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 42: // com.fennetor.app.core.network.api.DiversionApi 
          // Built from the diversion Retrofit (case 43), not the main one, so DiversionApi
          // requests go through the diversion client's interceptors.
          return (T) NetworkModule_ProvidesDiversionApiFactory.providesDiversionApi(singletonCImpl.providesDiversionRetrofitProvider.get());

          case 43: // retrofit2.Retrofit 
          return (T) NetworkModule_ProvidesDiversionRetrofitFactory.providesDiversionRetrofit(singletonCImpl.providesDiversionOkHttpClientProvider.get(), singletonCImpl.providesJsonProvider.get(), singletonCImpl.bindAppInfoProvider.get());

          case 44: // okhttp3.OkHttpClient 
          // The diversion client gets DiversionAppInterceptor and the shared logging interceptor
          // but no TokenAuthenticator.
          return (T) NetworkModule_ProvidesDiversionOkHttpClientFactory.providesDiversionOkHttpClient(singletonCImpl.diversionAppInterceptor(), singletonCImpl.providesLoggingInterceptorProvider.get());

          case 45: // com.fennetor.app.core.network.DiversionTokenHolder 
          return (T) new DiversionTokenHolder();

          case 46: // com.fennetor.app.core.data.session.DiversionFlowStore 
          return (T) new DiversionFlowStore();

          case 47: // com.fennetor.app.core.data.repository.PrivacySettingsRepositoryImpl 
          return (T) new PrivacySettingsRepositoryImpl(singletonCImpl.mallPreferencesDataSourceProvider.get());

          case 48: // com.fennetor.app.core.data.repository.ProtocolRepositoryImpl 
          // Needs the application Context as well as MemberConfigApi, which comes from the main
          // Retrofit.
          return (T) new ProtocolRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesMemberConfigApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 49: // com.fennetor.app.core.network.api.MemberConfigApi 
          return (T) NetworkModule_ProvidesMemberConfigApiFactory.providesMemberConfigApi(singletonCImpl.providesRetrofitProvider.get());

          case 50: // com.fennetor.app.core.data.repository.SignInRepositoryImpl 
          return (T) new SignInRepositoryImpl(singletonCImpl.providesSignInApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 51: // com.fennetor.app.core.network.api.SignInApi 
          return (T) NetworkModule_ProvidesSignInApiFactory.providesSignInApi(singletonCImpl.providesRetrofitProvider.get());

          case 52: // com.fennetor.app.core.data.repository.CityRepositoryImpl 
          return (T) new CityRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // Same failure rule as the view model switch: an id without a case surfaces as
          // AssertionError only when get() is called.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained component that sits between the singleton and activities; it hands out activity
   * builders and keeps one ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedCImpl extends MallApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes getActivityRetainedLifecycle() return the same lifecycle object for the
      // life of this component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity builder gets this retained component as parent, so view model components
      // built from those activities are parented here too.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case provider for the retained lifecycle; id 0 is the only valid value and any other
     * raises AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
