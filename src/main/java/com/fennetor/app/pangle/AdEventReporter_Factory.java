/*
 * Supplies AdEventReporter objects for dependency injection: get() takes an AdEventApi from the
 * held provider and passes it to newInstance, so every call builds a new reporter.
 */
package com.fennetor.app.pangle;

import com.fennetor.app.core.network.api.AdEventApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AdEventReporter_Factory implements Factory<AdEventReporter> {
  private final Provider<AdEventApi> apiProvider;

  public AdEventReporter_Factory(Provider<AdEventApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AdEventReporter get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Adapts a javax.inject provider with Providers.asDaggerProvider so that both create overloads
   * end up holding a dagger.internal.Provider.
   */
  public static AdEventReporter_Factory create(javax.inject.Provider<AdEventApi> apiProvider) {
    return new AdEventReporter_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static AdEventReporter_Factory create(Provider<AdEventApi> apiProvider) {
    return new AdEventReporter_Factory(apiProvider);
  }

  public static AdEventReporter newInstance(AdEventApi api) {
    return new AdEventReporter(api);
  }
}
