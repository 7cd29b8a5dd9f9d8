/*
 * Supplies YcFlowViewModel instances to Dagger from three providers: a DiversionRepository, a
 * DiversionFlowStore and a CityRepository. The constructor stores the providers, and each get call
 * reads one value from each provider and passes them to newInstance. The create overloads take
 * javax.inject or Dagger providers and wrap the javax ones first.
 */
package com.fennetor.app.feature.youxiang;

import com.fennetor.app.core.data.repository.CityRepository;
import com.fennetor.app.core.data.repository.DiversionRepository;
import com.fennetor.app.core.data.session.DiversionFlowStore;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class YcFlowViewModel_Factory implements Factory<YcFlowViewModel> {
  private final Provider<DiversionRepository> repositoryProvider;

  private final Provider<DiversionFlowStore> storeProvider;

  private final Provider<CityRepository> cityRepositoryProvider;

  /**
   * Only stores the providers; no dependency is requested until get runs.
   */
  public YcFlowViewModel_Factory(Provider<DiversionRepository> repositoryProvider,
      Provider<DiversionFlowStore> storeProvider,
      Provider<CityRepository> cityRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.storeProvider = storeProvider;
    this.cityRepositoryProvider = cityRepositoryProvider;
  }

  @Override
  public YcFlowViewModel get() {
    // Arguments are read in the order repository, store, then city repository, which is the order
    // the view model constructor takes.
    return newInstance(repositoryProvider.get(), storeProvider.get(), cityRepositoryProvider.get());
  }

  /**
   * Adapts each javax.inject provider with Providers.asDaggerProvider before construction.
   */
  public static YcFlowViewModel_Factory create(
      javax.inject.Provider<DiversionRepository> repositoryProvider,
      javax.inject.Provider<DiversionFlowStore> storeProvider,
      javax.inject.Provider<CityRepository> cityRepositoryProvider) {
    return new YcFlowViewModel_Factory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(storeProvider), Providers.asDaggerProvider(cityRepositoryProvider));
  }

  public static YcFlowViewModel_Factory create(
      Provider<DiversionRepository> repositoryProvider, Provider<DiversionFlowStore> storeProvider,
      Provider<CityRepository> cityRepositoryProvider) {
    return new YcFlowViewModel_Factory(repositoryProvider, storeProvider, cityRepositoryProvider);
  }

  /**
   * Direct construction path, usable when all three dependencies are already at hand.
   */
  public static YcFlowViewModel newInstance(DiversionRepository repository,
      DiversionFlowStore store, CityRepository cityRepository) {
    return new YcFlowViewModel(repository, store, cityRepository);
  }
}
