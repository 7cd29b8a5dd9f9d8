/*
 * Provides PayRepositoryImpl by handing a PayApi and an IO CoroutineDispatcher to its constructor.
 * Both dependencies sit behind providers held in final fields and are fetched only when get()
 * runs. newInstance performs the same construction for callers that already have the values.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.PayApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PayRepositoryImpl_Factory implements Factory<PayRepositoryImpl> {
  private final Provider<PayApi> payApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public PayRepositoryImpl_Factory(Provider<PayApi> payApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.payApiProvider = payApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public PayRepositoryImpl get() {
    // Fetches both dependencies anew and builds a separate repository each time this method is
    // called.
    return newInstance(payApiProvider.get(), ioDispatcherProvider.get());
  }

  public static PayRepositoryImpl_Factory create(javax.inject.Provider<PayApi> payApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Adapts javax.inject providers to Dagger's provider type via Providers.asDaggerProvider.
    return new PayRepositoryImpl_Factory(Providers.asDaggerProvider(payApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static PayRepositoryImpl_Factory create(Provider<PayApi> payApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PayRepositoryImpl_Factory(payApiProvider, ioDispatcherProvider);
  }

  public static PayRepositoryImpl newInstance(PayApi payApi, CoroutineDispatcher ioDispatcher) {
    return new PayRepositoryImpl(payApi, ioDispatcher);
  }
}
