/*
 * Defines the app's Hilt component tree as abstract Dagger components and subcomponents, and
 * Dagger supplies the implementations. SingletonC is the root. The builder modules at the end link
 * parents to children: ActivityRetainedC and ServiceC hang off SingletonC, ActivityC and
 * ViewModelC off ActivityRetainedC, FragmentC and ViewC off ActivityC, and ViewWithFragmentC off
 * FragmentC. Each parent also implements the entry point for its children's builders, which is how
 * Hilt's component managers reach a builder at runtime. A child sees every binding of its
 * ancestors, so the app-wide modules installed on SingletonC are reachable from every activity,
 * fragment and view model.
 */
package com.fennetor.app;

import com.fennetor.app.core.common.di.DispatchersModule;
import com.fennetor.app.core.data.di.DataModule;
import com.fennetor.app.core.datastore.di.DataStoreModule;
import com.fennetor.app.core.network.di.NetworkModule;
import com.fennetor.app.di.AppInfoModule;
import com.fennetor.app.feature.address.AddressEditViewModel_HiltModules;
import com.fennetor.app.feature.address.AddressListViewModel_HiltModules;
import com.fennetor.app.feature.cart.CartViewModel_HiltModules;
import com.fennetor.app.feature.catalog.CategoryViewModel_HiltModules;
import com.fennetor.app.feature.catalog.GoodsListViewModel_HiltModules;
import com.fennetor.app.feature.catalog.SearchViewModel_HiltModules;
import com.fennetor.app.feature.checkout.CheckoutViewModel_HiltModules;
import com.fennetor.app.feature.checkout.PayResultViewModel_HiltModules;
import com.fennetor.app.feature.checkout.PayViewModel_HiltModules;
import com.fennetor.app.feature.home.HomeViewModel_HiltModules;
import com.fennetor.app.feature.login.LoginViewModel_HiltModules;
import com.fennetor.app.feature.member.MemberCardViewModel_HiltModules;
import com.fennetor.app.feature.member.MemberRewardViewModel_HiltModules;
import com.fennetor.app.feature.mine.CouponListViewModel_HiltModules;
import com.fennetor.app.feature.mine.DeleteAccountViewModel_HiltModules;
import com.fennetor.app.feature.mine.HistoryViewModel_HiltModules;
import com.fennetor.app.feature.mine.MineViewModel_HiltModules;
import com.fennetor.app.feature.mine.PrivacySettingViewModel_HiltModules;
import com.fennetor.app.feature.mine.ProtocolViewModel_HiltModules;
import com.fennetor.app.feature.mine.SignInViewModel_HiltModules;
import com.fennetor.app.feature.mine.WalletViewModel_HiltModules;
import com.fennetor.app.feature.order.CommentViewModel_HiltModules;
import com.fennetor.app.feature.order.ExpressViewModel_HiltModules;
import com.fennetor.app.feature.order.OrderDetailViewModel_HiltModules;
import com.fennetor.app.feature.order.OrderListViewModel_HiltModules;
import com.fennetor.app.feature.productdetail.ProductDetailViewModel_HiltModules;
import com.fennetor.app.feature.youxiang.YcFlowViewModel_HiltModules;
import com.fennetor.app.navigation.MainViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * A collection of components that are bundlable with each other.
 */
public final class MallApplication_HiltComponents {
  /**
   * The private constructor means the class only groups the nested component types and is never
   * instantiated.
   */
  private MallApplication_HiltComponents() {
  }

  /**
   * Activity-level component. It injects MainActivity through MainActivity_GeneratedInjector and
   * exposes the default view model factories to activities. Installing FragmentCBuilderModule and
   * ViewCBuilderModule makes FragmentC and ViewC its children, which matches the two builder entry
   * points it implements.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // This builder declares nothing itself and inherits everything from ActivityComponentBuilder.
    // ActivityCBuilderModule binds it to that interface, so it can be obtained through the entry
    // point on ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that outlives activity recreation. It holds one KeyModule per Hilt view model plus
   * the saved-state and retained-lifecycle modules. Through ActivityCBuilderModule and
   * ViewModelCBuilderModule it is the parent of both ActivityC and ViewModelC, so activities and
   * view models share its bindings, including SavedStateHandle support.
   */
  @Subcomponent(
      modules = {
          AddressEditViewModel_HiltModules.KeyModule.class,
          AddressListViewModel_HiltModules.KeyModule.class,
          CartViewModel_HiltModules.KeyModule.class,
          CategoryViewModel_HiltModules.KeyModule.class,
          CheckoutViewModel_HiltModules.KeyModule.class,
          CommentViewModel_HiltModules.KeyModule.class,
          CouponListViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          ExpressViewModel_HiltModules.KeyModule.class,
          GoodsListViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HistoryViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          MemberCardViewModel_HiltModules.KeyModule.class,
          MemberRewardViewModel_HiltModules.KeyModule.class,
          MineViewModel_HiltModules.KeyModule.class,
          OrderDetailViewModel_HiltModules.KeyModule.class,
          OrderListViewModel_HiltModules.KeyModule.class,
          PayResultViewModel_HiltModules.KeyModule.class,
          PayViewModel_HiltModules.KeyModule.class,
          PrivacySettingViewModel_HiltModules.KeyModule.class,
          ProductDetailViewModel_HiltModules.KeyModule.class,
          ProtocolViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SignInViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class,
          YcFlowViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Obtained through the ActivityRetainedComponentBuilderEntryPoint that SingletonC implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Fragment-level child of ActivityC. Installing ViewWithFragmentCBuilderModule makes
   * ViewWithFragmentC its only child. FragmentEntryPoint gives fragments the default view model
   * factories.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder by FragmentCBuilderModule, which ActivityC installs.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View-level component with no modules of its own. It only sees what its ancestors bind, and it
   * has no children.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component created for each view model instance. It holds the BindsModule half of the same 28
   * view models whose KeyModule half sits in ActivityRetainedC, so every view model belongs in
   * both lists. It also holds the module behind HiltViewModelFactory, and its
   * ViewModelFactoriesEntryPoint is how that factory reads these bindings.
   */
  @Subcomponent(
      modules = {
          AddressEditViewModel_HiltModules.BindsModule.class,
          AddressListViewModel_HiltModules.BindsModule.class,
          CartViewModel_HiltModules.BindsModule.class,
          CategoryViewModel_HiltModules.BindsModule.class,
          CheckoutViewModel_HiltModules.BindsModule.class,
          CommentViewModel_HiltModules.BindsModule.class,
          CouponListViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          ExpressViewModel_HiltModules.BindsModule.class,
          GoodsListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistoryViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MemberCardViewModel_HiltModules.BindsModule.class,
          MemberRewardViewModel_HiltModules.BindsModule.class,
          MineViewModel_HiltModules.BindsModule.class,
          OrderDetailViewModel_HiltModules.BindsModule.class,
          OrderListViewModel_HiltModules.BindsModule.class,
          PayResultViewModel_HiltModules.BindsModule.class,
          PayViewModel_HiltModules.BindsModule.class,
          PrivacySettingViewModel_HiltModules.BindsModule.class,
          ProductDetailViewModel_HiltModules.BindsModule.class,
          ProtocolViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SignInViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class,
          YcFlowViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Reached through ViewModelCBuilderModule, which ActivityRetainedC installs.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for views created inside a fragment. Like ViewC, it has no modules and no children.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service-level child of SingletonC, linked by ServiceCBuilderModule. It adds no modules of its
   * own.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppInfoModule.class,
          ApplicationContextModule.class,
          DataModule.class,
          DataStoreModule.class,
          DispatchersModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MallApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Abstract binding with no body: a request for ActivityComponentBuilder is satisfied by
     * ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Installed on SingletonC, which also implements the entry point that hands out this builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Installed on ActivityC, which exposes the result through FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Installed on ActivityC alongside the fragment builder module.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Installed on ActivityRetainedC, so each ViewModelC is built beneath the retained component.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Installed on FragmentC, the only parent of ViewWithFragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Installed on SingletonC next to the retained-component builder module.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
