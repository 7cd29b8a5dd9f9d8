/*
 * Creates AddressRepositoryImpl objects from an AddressApi provider and a coroutine dispatcher
 * provider. get() fetches both, API first and then dispatcher, and passes them through
 * newInstance, so each call returns a new repository. Whether the API or dispatcher is shared
 * depends on the providers handed to the constructor or create.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.AddressApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AddressRepositoryImpl_Factory implements Factory<AddressRepositoryImpl> {
  private final Provider<AddressApi> addressApiProvider;

  /**
   * Typed only as CoroutineDispatcher, so which dispatcher arrives is decided by whatever supplies
   * this provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AddressRepositoryImpl_Factory(Provider<AddressApi> addressApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.addressApiProvider = addressApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AddressRepositoryImpl get() {
    return newInstance(addressApiProvider.get(), ioDispatcherProvider.get());
  }

  public static AddressRepositoryImpl_Factory create(
      javax.inject.Provider<AddressApi> addressApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Both javax.inject providers are wrapped with Providers.asDaggerProvider, in the order they
    // are stored.
    return new AddressRepositoryImpl_Factory(Providers.asDaggerProvider(addressApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static AddressRepositoryImpl_Factory create(Provider<AddressApi> addressApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AddressRepositoryImpl_Factory(addressApiProvider, ioDispatcherProvider);
  }

  public static AddressRepositoryImpl newInstance(AddressApi addressApi,
      CoroutineDispatcher ioDispatcher) {
    return new AddressRepositoryImpl(addressApi, ioDispatcher);
  }
}
