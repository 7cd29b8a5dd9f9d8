/*
 * Builds SignInViewModel from one SignInRepository provider. get queries the provider on every
 * call and passes the result to newInstance, the single place the constructor is called.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.SignInRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<SignInRepository> signInRepositoryProvider;

  public SignInViewModel_Factory(Provider<SignInRepository> signInRepositoryProvider) {
    this.signInRepositoryProvider = signInRepositoryProvider;
  }

  @Override
  public SignInViewModel get() {
    // A new view model is returned each time. The provider is not null-checked, so a null one
    // fails here rather than at construction.
    return newInstance(signInRepositoryProvider.get());
  }

  /**
   * Wraps a javax.inject provider into Dagger's Provider type.
   */
  public static SignInViewModel_Factory create(
      javax.inject.Provider<SignInRepository> signInRepositoryProvider) {
    return new SignInViewModel_Factory(Providers.asDaggerProvider(signInRepositoryProvider));
  }

  public static SignInViewModel_Factory create(
      Provider<SignInRepository> signInRepositoryProvider) {
    return new SignInViewModel_Factory(signInRepositoryProvider);
  }

  public static SignInViewModel newInstance(SignInRepository signInRepository) {
    return new SignInViewModel(signInRepository);
  }
}
