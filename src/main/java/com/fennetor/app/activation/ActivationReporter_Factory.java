/*
 * Builds ActivationReporter objects for dependency injection from a Context, an ActivationApi and
 * a MallPreferencesDataSource, each drawn from its own provider. get() resolves all three
 * providers anew on every call and passes the results through newInstance, so every call yields a
 * fresh reporter. Whether the context, API or preferences are shared with other objects depends
 * only on the providers supplied, since nothing is cached here.
 */
package com.fennetor.app.activation;

import android.content.Context;

import com.fennetor.app.core.datastore.MallPreferencesDataSource;
import com.fennetor.app.core.network.api.ActivationApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ActivationReporter_Factory implements Factory<ActivationReporter> {
  private final Provider<Context> contextProvider;

  private final Provider<ActivationApi> activationApiProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  public ActivationReporter_Factory(Provider<Context> contextProvider,
      Provider<ActivationApi> activationApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.activationApiProvider = activationApiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ActivationReporter get() {
    // Providers are queried left to right in constructor order: context, then API, then
    // preferences. If one throws, the later ones are never called.
    return newInstance(contextProvider.get(), activationApiProvider.get(), preferencesProvider.get());
  }

  public static ActivationReporter_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ActivationApi> activationApiProvider,
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider to fit the fields; the
    // overload below stores dagger providers unchanged.
    return new ActivationReporter_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(activationApiProvider), Providers.asDaggerProvider(preferencesProvider));
  }

  public static ActivationReporter_Factory create(Provider<Context> contextProvider,
      Provider<ActivationApi> activationApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new ActivationReporter_Factory(contextProvider, activationApiProvider, preferencesProvider);
  }

  /**
   * Lets callers build a reporter directly from objects they already hold, with no provider
   * involved.
   */
  public static ActivationReporter newInstance(Context context, ActivationApi activationApi,
      MallPreferencesDataSource preferences) {
    return new ActivationReporter(context, activationApi, preferences);
  }
}
