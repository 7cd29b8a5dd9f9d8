/*
 * Builds DiversionAppInterceptor objects for Dagger from two stored providers, one for
 * AppInfoProvider and one for DiversionTokenHolder. Each get() call reads both providers and
 * passes the values to newInstance, which calls the constructor directly. The two create overloads
 * differ only in which provider type they accept.
 */
package com.fennetor.app.core.network.interceptor;

import com.fennetor.app.core.network.AppInfoProvider;
import com.fennetor.app.core.network.DiversionTokenHolder;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DiversionAppInterceptor_Factory implements Factory<DiversionAppInterceptor> {
  private final Provider<AppInfoProvider> appInfoProvider;

  private final Provider<DiversionTokenHolder> tokenHolderProvider;

  public DiversionAppInterceptor_Factory(Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider) {
    this.appInfoProvider = appInfoProvider;
    this.tokenHolderProvider = tokenHolderProvider;
  }

  @Override
  public DiversionAppInterceptor get() {
    // The app info value is fetched first, then the token holder, which matches the constructor's
    // parameter order; every call builds a new interceptor.
    return newInstance(appInfoProvider.get(), tokenHolderProvider.get());
  }

  public static DiversionAppInterceptor_Factory create(
      javax.inject.Provider<AppInfoProvider> appInfoProvider,
      javax.inject.Provider<DiversionTokenHolder> tokenHolderProvider) {
    // Each javax.inject.Provider is wrapped with Providers.asDaggerProvider, so both overloads end
    // up holding dagger.internal.Provider fields.
    return new DiversionAppInterceptor_Factory(Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(tokenHolderProvider));
  }

  public static DiversionAppInterceptor_Factory create(Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider) {
    return new DiversionAppInterceptor_Factory(appInfoProvider, tokenHolderProvider);
  }

  public static DiversionAppInterceptor newInstance(AppInfoProvider appInfoProvider,
      DiversionTokenHolder tokenHolder) {
    return new DiversionAppInterceptor(appInfoProvider, tokenHolder);
  }
}
