/*
 * Builds ProtocolViewModel from a single ProtocolRepository provider. get fetches the repository
 * on every call and passes it to newInstance, which alone invokes the constructor.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.ProtocolRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProtocolViewModel_Factory implements Factory<ProtocolViewModel> {
  private final Provider<ProtocolRepository> repositoryProvider;

  public ProtocolViewModel_Factory(Provider<ProtocolRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProtocolViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Adapts a javax.inject provider with Providers.asDaggerProvider; the other overload stores a
   * Dagger provider unchanged.
   */
  public static ProtocolViewModel_Factory create(
      javax.inject.Provider<ProtocolRepository> repositoryProvider) {
    return new ProtocolViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static ProtocolViewModel_Factory create(Provider<ProtocolRepository> repositoryProvider) {
    return new ProtocolViewModel_Factory(repositoryProvider);
  }

  /**
   * Static, so callers that already hold a repository can build the view model without a factory.
   */
  public static ProtocolViewModel newInstance(ProtocolRepository repository) {
    return new ProtocolViewModel(repository);
  }
}
