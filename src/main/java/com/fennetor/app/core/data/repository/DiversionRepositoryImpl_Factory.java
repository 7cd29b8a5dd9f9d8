/*
 * Produces DiversionRepositoryImpl objects from six providers: the diversion API, a
 * DiversionFlowStore, MallPreferencesDataSource, an AppInfoProvider, a DiversionTokenHolder and a
 * coroutine dispatcher. get() resolves all six on each call in that order and passes them by
 * position through newInstance to the constructor, so a new repository is built every time.
 * Whether the repository shares its store, preferences or token holder with other objects depends
 * on the providers supplied, since the factory caches nothing.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.data.session.DiversionFlowStore;
import com.fennetor.app.core.datastore.MallPreferencesDataSource;
import com.fennetor.app.core.network.AppInfoProvider;
import com.fennetor.app.core.network.DiversionTokenHolder;
import com.fennetor.app.core.network.api.DiversionApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DiversionRepositoryImpl_Factory implements Factory<DiversionRepositoryImpl> {
  private final Provider<DiversionApi> diversionApiProvider;

  private final Provider<DiversionFlowStore> storeProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  /**
   * Despite its name, this field is a Provider of AppInfoProvider that get() unwraps with .get().
   * The newInstance parameter of the same name is the AppInfoProvider itself.
   */
  private final Provider<AppInfoProvider> appInfoProvider;

  private final Provider<DiversionTokenHolder> tokenHolderProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Every hand-off of these six values is positional, in get(), both create overloads and
   * newInstance. Because all six types differ, a mismatched order fails to compile rather than
   * silently swapping values.
   */
  public DiversionRepositoryImpl_Factory(Provider<DiversionApi> diversionApiProvider,
      Provider<DiversionFlowStore> storeProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.diversionApiProvider = diversionApiProvider;
    this.storeProvider = storeProvider;
    this.preferencesProvider = preferencesProvider;
    this.appInfoProvider = appInfoProvider;
    this.tokenHolderProvider = tokenHolderProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DiversionRepositoryImpl get() {
    // Resolution runs left to right, so if one provider throws, the providers after it are never
    // called and no repository is created.
    return newInstance(diversionApiProvider.get(), storeProvider.get(), preferencesProvider.get(), appInfoProvider.get(), tokenHolderProvider.get(), ioDispatcherProvider.get());
  }

  public static DiversionRepositoryImpl_Factory create(
      javax.inject.Provider<DiversionApi> diversionApiProvider,
      javax.inject.Provider<DiversionFlowStore> storeProvider,
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider,
      javax.inject.Provider<AppInfoProvider> appInfoProvider,
      javax.inject.Provider<DiversionTokenHolder> tokenHolderProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Each of the six javax.inject providers is adapted with Providers.asDaggerProvider, in the
    // same order as the constructor's parameters.
    return new DiversionRepositoryImpl_Factory(Providers.asDaggerProvider(diversionApiProvider), Providers.asDaggerProvider(storeProvider), Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(tokenHolderProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static DiversionRepositoryImpl_Factory create(
      Provider<DiversionApi> diversionApiProvider, Provider<DiversionFlowStore> storeProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<AppInfoProvider> appInfoProvider,
      Provider<DiversionTokenHolder> tokenHolderProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DiversionRepositoryImpl_Factory(diversionApiProvider, storeProvider, preferencesProvider, appInfoProvider, tokenHolderProvider, ioDispatcherProvider);
  }

  public static DiversionRepositoryImpl newInstance(DiversionApi diversionApi,
      DiversionFlowStore store, MallPreferencesDataSource preferences,
      AppInfoProvider appInfoProvider, DiversionTokenHolder tokenHolder,
      CoroutineDispatcher ioDispatcher) {
    // Static, so callers holding all six objects can build the repository without any provider.
    return new DiversionRepositoryImpl(diversionApi, store, preferences, appInfoProvider, tokenHolder, ioDispatcher);
  }
}
