/*
 * Builds HistoryViewModel instances for Dagger from a browse history repository provider. get()
 * fetches one repository and passes it to newInstance, which calls the constructor directly. The
 * create overloads accept a javax.inject provider, which is wrapped, or a Dagger provider, which
 * is passed through.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.BrowseHistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<BrowseHistoryRepository> browseHistoryRepositoryProvider;

  public HistoryViewModel_Factory(
      Provider<BrowseHistoryRepository> browseHistoryRepositoryProvider) {
    this.browseHistoryRepositoryProvider = browseHistoryRepositoryProvider;
  }

  @Override
  public HistoryViewModel get() {
    // The provider is queried on each call, so every call returns a new view model. Whether the
    // repository instance repeats depends on the provider's scope.
    return newInstance(browseHistoryRepositoryProvider.get());
  }

  public static HistoryViewModel_Factory create(
      javax.inject.Provider<BrowseHistoryRepository> browseHistoryRepositoryProvider) {
    // Wrapping converts the javax.inject provider to the Dagger Provider type the constructor
    // expects.
    return new HistoryViewModel_Factory(Providers.asDaggerProvider(browseHistoryRepositoryProvider));
  }

  public static HistoryViewModel_Factory create(
      Provider<BrowseHistoryRepository> browseHistoryRepositoryProvider) {
    return new HistoryViewModel_Factory(browseHistoryRepositoryProvider);
  }

  public static HistoryViewModel newInstance(BrowseHistoryRepository browseHistoryRepository) {
    return new HistoryViewModel(browseHistoryRepository);
  }
}
