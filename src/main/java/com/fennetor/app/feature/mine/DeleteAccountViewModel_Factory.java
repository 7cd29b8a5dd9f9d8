/*
 * Builds DeleteAccountViewModel instances for Dagger from an auth repository provider. get()
 * obtains a repository and hands it to newInstance, which calls the constructor. The create
 * overloads accept either a javax.inject or a Dagger provider.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public DeleteAccountViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // The provider is asked on every call, so each call yields a fresh view model.
    return newInstance(authRepositoryProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    // The javax.inject provider is adapted to Dagger's Provider type so it fits the constructor.
    return new DeleteAccountViewModel_Factory(Providers.asDaggerProvider(authRepositoryProvider));
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new DeleteAccountViewModel_Factory(authRepositoryProvider);
  }

  public static DeleteAccountViewModel newInstance(AuthRepository authRepository) {
    return new DeleteAccountViewModel(authRepository);
  }
}
